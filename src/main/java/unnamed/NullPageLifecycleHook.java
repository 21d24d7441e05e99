package unnamed;

/**
 * Empty implementation with no members, used where a NetworkModule is required.
 */
public final class NullPageLifecycleHook implements NetworkModule {
}
