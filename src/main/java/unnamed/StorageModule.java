package unnamed;

/**
 * Marker type so the registry can hold a typed storage module reference.
 */
public interface StorageModule extends ModuleComponent {}
