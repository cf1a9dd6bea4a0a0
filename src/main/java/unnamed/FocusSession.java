package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * One space press in progress on a labelled view.
 */
public final class FocusSession {
    public final int deviceId;
    public final long downTime;
    public final WeakReference<View> viewRef;
    public final String label;
    // Set once the view got a cancelling up; the rest of the press is not sent to it.
    public boolean handled = false;

    public FocusSession(int deviceId, long downTime, WeakReference<View> viewRef, String label) {
        this.deviceId = deviceId;
        this.downTime = downTime;
        this.viewRef = viewRef;
        this.label = label;
    }
}
