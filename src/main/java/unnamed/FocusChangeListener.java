package unnamed;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

/**
 * Global focus listener. Kind 2: CardRailView's railHasFocus follows focus in and out of its row
 * list. Otherwise (FocusTracker): focus leaving the view of an open space press ends that press.
 */
public final class FocusChangeListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final Object target;
    public final int kind;

    public FocusChangeListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (kind == 2) {
            CardRailView rail = (CardRailView) target;
            rail.railHasFocus = isInside(newFocus, rail.rowList);
            return;
        }
        FocusSession session = ((FocusTracker) target).session;
        if (session == null || session.handled) return;
        View view = session.viewRef.get();
        if (view == null || view == newFocus) return;
        session.handled = true;
        // A cancelled select-up, so the view drops its pressed state without acting on it.
        view.dispatchKeyEvent(new KeyEvent(session.downTime, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP,
                KeyEvent.KEYCODE_DPAD_CENTER, 0, 0, session.deviceId, 0, KeyEvent.FLAG_CANCELED,
                InputDevice.SOURCE_KEYBOARD));
    }

    private static boolean isInside(View view, View ancestor) {
        if (view == null) return false;
        if (view == ancestor) return true;
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == ancestor) return true;
        }
        return false;
    }
}
