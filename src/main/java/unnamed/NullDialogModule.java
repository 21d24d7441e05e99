/*
 * Declares no members, so every DialogModule method it has comes from the interface.
 */
package unnamed;

public final class NullDialogModule implements DialogModule {
}
