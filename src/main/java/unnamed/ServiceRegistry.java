package unnamed;

/**
 * Process-wide holder of module references; fields are public and assigned after construction, so
 * any may still be null when read.
 */
public class ServiceRegistry {

    /**
     * volatile makes the double-checked lazy init below publish a fully constructed instance to
     * other threads.
     */
    private static volatile ServiceRegistry instance = null;

    public TabModule tabModule;
    public ServiceModule serviceModule;
    public DialogModule dialogModule;
    public NetworkModule networkModule;
    public StorageModule storageModule;
    public PageController pageController;
    public ModuleHook pushModule;
    public ListenerModule listenerModule;
    public JsBridge jsBridge;
    public PageModule pageModule;
    public AjxPageHelper ajxHelper;

    private ServiceRegistry() {
    }

    public static ServiceRegistry getInstance() {
        if (instance == null) {
            synchronized (ServiceRegistry.class) {
                if (instance == null) {
                    instance = new ServiceRegistry();
                }
            }
        }
        return instance;
    }
}
