package unnamed;

/**
 * Marker type so the registry can hold a typed service module reference.
 */
public interface ServiceModule extends ModuleComponent {}
