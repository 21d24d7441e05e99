package unnamed;

/**
 * Marker type so the registry can hold a typed network module reference.
 */
public interface NetworkModule extends ModuleComponent {}
