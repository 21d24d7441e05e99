package unnamed;

/**
 * Marker type so the registry can hold a typed tab module reference.
 */
public interface TabModule extends ModuleComponent {}
