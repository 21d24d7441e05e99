package unnamed;

/**
 * Hook type of the registry's push slot.
 */
public interface ModuleHook extends ModuleComponent {
}
