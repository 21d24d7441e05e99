package unnamed;

/**
 * Marker type so the registry can hold a typed listener module reference.
 */
public interface ListenerModule extends ModuleComponent {}
