package unnamed;

/**
 * Empty implementation with no members, used where a ServiceModule is required.
 */
public final class NullBridgeExtension implements ServiceModule {
}
