package unnamed;

/**
 * Marker type so the registry can hold a typed dialog module reference.
 */
public interface DialogModule extends ModuleComponent {}
