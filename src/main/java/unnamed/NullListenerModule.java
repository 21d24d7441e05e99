/*
 * Declares no members, so every ListenerModule method it has comes from the interface.
 */
package unnamed;

public final class NullListenerModule implements ListenerModule {
}
