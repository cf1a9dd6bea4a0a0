package unnamed;

/** Something that hosts an AppRuntime. */
public class ContextHost {
    public AppRuntime runtime;

    public AppRuntime runtime() {
        return runtime;
    }
}
