/*
 * Declares no members, so every NetworkModule method it has comes from the interface.
 */
package unnamed;

public final class NullNetworkModule implements NetworkModule {
}
