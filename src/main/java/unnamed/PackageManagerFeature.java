package unnamed;

import android.content.Context;

/** Asks the package manager of this context about a device feature (TaskInvoker kind 15). */
public class PackageManagerFeature {
    public Context context;
}
