package unnamed;

/** Wraps a host's runtime (TaskInvoker kind 1). */
public final class AppRuntimeHolder {
    public final AppRuntime runtime;

    public AppRuntimeHolder(AppRuntime runtime) {
        this.runtime = runtime;
    }
}
