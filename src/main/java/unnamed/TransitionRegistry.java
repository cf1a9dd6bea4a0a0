package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * The shared-element transition in progress: the activity that owns it, the running id, its
 * overlay, and the key-downs swallowed while it runs.
 */
public final class TransitionRegistry {
    public static WeakReference<Activity> owner = new WeakReference<>(null);
    public static final State state = new State();
    public static final Set<Integer> pendingKeys = new HashSet<>();
    public static TransitionTracker tracker = new TransitionTracker();
    // Set by the transition starter together with owner.
    public static SharedElementView overlay;

    public static final class State {
        public String runningId;

        public boolean isActive() {
            return runningId != null;
        }
    }

    public static void setRunning(String id, boolean running) {
        if (running) {
            state.runningId = id;
        } else if (id.equals(state.runningId)) {
            state.runningId = null;
        }
    }

    /**
     * Drops a transition whose owner is gone. pendingKeys is changed in place, since callers hold
     * the set across this call.
     */
    public static void prepare() {
        Activity a = owner.get();
        if (a != null && !a.isDestroyed()) return;
        if (state.isActive()) finish(state.runningId, "cancelled");
        pendingKeys.clear();
    }

    public static void handleBack(Activity activity) {
        if (owner.get() == activity && state.isActive()) finish(state.runningId, "cancelled");
    }

    public static void release(Activity activity) {
        if (owner.get() != activity) return;
        handleBack(activity);
        owner = new WeakReference<>(null);
        pendingKeys.clear();
    }

    public static void finish(String id, String reason) {
        setRunning(id, false);
        SharedElementView view = overlay;
        if (view == null || !id.equals(view.transitionId)) return;
        overlay = null;
        // Marked before removal, so the overlay's own detach does not cancel a second time.
        view.detached = true;
        // Posted: this may run in the overlay's detach or resize, while the parent walks its children.
        ViewGroup parent = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
        if (parent != null) new Handler(Looper.getMainLooper()).post(() -> parent.removeView(view));
        if (view.callbacks != null) view.callbacks.onTransitionEvent(id, reason);
    }

    private TransitionRegistry() {
    }
}
