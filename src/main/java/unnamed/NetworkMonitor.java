package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.HashSet;

/**
 * A small holder used in three roles: the process-wide connectivity monitor (get), a dialog's
 * one-shot result (callback, result, delivered) and a transition's end bitmap (value).
 */
public final class NetworkMonitor {
    /** The process-wide connectivity monitor; also the lock for its listener set. */
    public static NetworkMonitor instance;

    public Object value;
    public Object callback;
    public boolean registered;
    public Object result;
    public boolean delivered;

    public NetworkMonitor(Object callback, int kind) {
        this.callback = callback;
    }

    public static synchronized NetworkMonitor get(Context context) {
        if (instance == null) {
            NetworkMonitor monitor = new NetworkMonitor(new ConnectivityCallbacks(context.getApplicationContext()), 0);
            monitor.value = new HashSet();
            instance = monitor;
        }
        return instance;
    }

    /** Registers the system callback once, when there is a listener to tell. Call under the lock. */
    public void refresh() {
        if (registered || ((HashSet) value).isEmpty()) return;
        ConnectivityCallbacks callbacks = (ConnectivityCallbacks) callback;
        ((ConnectivityManager) ((LazySupplier) callbacks.connectivityManager).get())
                .registerDefaultNetworkCallback((NetworkStateCallback) callbacks.networkCallback);
        registered = true;
    }
}
