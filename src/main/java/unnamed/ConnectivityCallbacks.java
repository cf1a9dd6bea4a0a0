package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

/** The system side of the connectivity monitor: the manager (looked up on first use) and the callback. */
public final class ConnectivityCallbacks {
    public final Object connectivityManager;
    public final Object networkCallback = new NetworkStateCallback();

    public ConnectivityCallbacks(Context context) {
        this.connectivityManager = new LazySupplier(() -> context.getSystemService(ConnectivityManager.class));
    }
}
