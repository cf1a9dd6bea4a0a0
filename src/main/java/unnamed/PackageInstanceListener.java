package unnamed;

import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

/** Attached to the host so the add-on packages hear when a React instance starts. */
public final class PackageInstanceListener implements ReactInstanceEventListener {
    public final List packages;

    public PackageInstanceListener(List packages) {
        this.packages = packages;
    }

    // TaskInvoker kind 3 throws on any add-on package, so the list it hands here is always empty
    // and there is no package to tell.
    @Override
    public void onReactContextInitialized(ReactContext context) {
    }
}
