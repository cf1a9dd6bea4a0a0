package unnamed;

import java.lang.ref.WeakReference;

/** A module; it holds its runtime weakly, so a torn-down runtime is not kept alive. */
public class ModuleOwner {
    public WeakReference runtimeRef = new WeakReference<>(null);

    public AppRuntime runtime() {
        return (AppRuntime) runtimeRef.get();
    }
}
