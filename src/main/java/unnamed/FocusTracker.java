package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tracks the space press forwarded to the focused view, and the focus listener watching it.
 */
public final class FocusTracker {
    public final FocusChangeListener listener;
    public ViewTreeObserver observer;
    public FocusSession session;

    public FocusTracker(int kind) {
        this.listener = new FocusChangeListener(this, kind);
    }

    /** Detaches the listener and forgets the press; sends nothing and leaves handled alone. */
    public void reset() {
        if (observer != null && observer.isAlive()) observer.removeOnGlobalFocusChangeListener(listener);
        observer = null;
        session = null;
    }

    /** The view's label, its content description; null when there is none. */
    public static String describe(View view) {
        if (view == null) return null;
        CharSequence label = view.getContentDescription();
        return label == null || label.length() == 0 ? null : label.toString();
    }

    /** The same event as DPAD_CENTER, the TV "select" key. */
    public static KeyEvent remap(KeyEvent e) {
        return new KeyEvent(e.getDownTime(), e.getEventTime(), e.getAction(), KeyEvent.KEYCODE_DPAD_CENTER,
                e.getRepeatCount(), e.getMetaState(), e.getDeviceId(), e.getScanCode(), e.getFlags(),
                e.getSource());
    }
}
