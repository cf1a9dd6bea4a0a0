package unnamed;

/** Per-thread current ScopedContext; TaskInvoker kind 11 restores it. */
public final class ContextStore {
    public static final ThreadLocal<ScopedContext> current = new ThreadLocal<>();
}
