/*
 * Exposes a Cast session's device and whether that session is currently connected.
 */
package unnamed;

import com.google.android.gms.cast.CastDevice;

public interface CastSessionHandle {
    CastDevice device();

    boolean isConnected();
}
