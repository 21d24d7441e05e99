/*
 * Declares no members, so every ServiceModule method it has comes from the interface.
 */
package unnamed;

public final class NullServiceModule implements ServiceModule {
}
