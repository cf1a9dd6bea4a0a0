/*
 * Carries the inputs a React host is built from: a weak context reference, the package lists, and
 * the JS main module and bundle asset names.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** What the host is built from: the packages and the JS bundle to load. */
public final class HostDelegate {
    /**
     * Weak, so holding the delegate does not keep the context from being collected.
     */
    public final WeakReference<Context> contextRef;
    public final ArrayList packages;
    public final String jsMainModule;
    public final String bundleAsset;
    public final List extraPackages;

    /**
     * The lists are stored as given, so later changes by the caller show here.
     */
    public HostDelegate(WeakReference<Context> contextRef, ArrayList packages, String jsMainModule, String bundleAsset, List extraPackages) {
        this.contextRef = contextRef;
        this.packages = packages;
        this.jsMainModule = jsMainModule;
        this.bundleAsset = bundleAsset;
        this.extraPackages = extraPackages;
    }
}
