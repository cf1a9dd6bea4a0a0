/*
 * An empty ConnectivityManager network callback that overrides none of its methods.
 */
package unnamed;

import android.net.ConnectivityManager;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
}
