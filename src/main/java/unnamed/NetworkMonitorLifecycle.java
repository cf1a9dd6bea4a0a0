/*
 * Ties a connectivity listener to a component lifecycle. onStart adds the listener to the monitor
 * for the application context and calls refresh. onStop removes it and unregisters the system
 * network callback once no listeners remain. Both steps hold the monitor's lock, so additions and
 * removals from several lifecycles do not interleave.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.HashSet;

public final class NetworkMonitorLifecycle implements LifecycleCallbacks {
    public final Context appContext;
    public final ConnectivityListener listener;

    public NetworkMonitorLifecycle(Context context, ConnectivityListener listener) {
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onStop() {
        NetworkMonitor monitor = NetworkMonitor.get(this.appContext);
        synchronized (monitor) {
            ((HashSet) monitor.value).remove(this.listener);
            // Unregister the system callback once the last listener is gone.
            if (!monitor.registered || !((HashSet) monitor.value).isEmpty()) {
                return;
            }

            ConnectivityCallbacks callbacks = (ConnectivityCallbacks) monitor.callback;
            ConnectivityManager manager = (ConnectivityManager) ((LazySupplier) callbacks.connectivityManager).get();
            NetworkStateCallback networkCallback = (NetworkStateCallback) callbacks.networkCallback;
            manager.unregisterNetworkCallback(networkCallback);
            // Clearing the flag means a later stop with no listeners does not try to unregister
            // the callback again.
            monitor.registered = false;
        }
    }

    @Override
    public final void onStart() {
        NetworkMonitor monitor = NetworkMonitor.get(this.appContext);
        synchronized (monitor) {
            ((HashSet) monitor.value).add(this.listener);
            monitor.refresh();
        }
    }
}
