/*
 * Declares no members, so every StorageModule method it has comes from the interface.
 */
package unnamed;

public final class NullStorageModule implements StorageModule {
}
