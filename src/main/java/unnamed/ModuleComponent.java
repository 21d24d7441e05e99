package unnamed;

/**
 * Common type of everything the registry holds.
 */
public interface ModuleComponent {
}
