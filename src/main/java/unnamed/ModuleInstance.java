package unnamed;

/** A module built from its factory's config; TaskInvoker kind 0 makes a new one per call. */
public final class ModuleInstance {
    public final Object config;

    public ModuleInstance(Object config) {
        this.config = config;
    }
}
