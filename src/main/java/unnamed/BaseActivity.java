package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's base activity: a plain Activity that keeps the state holder MainActivity observes.
 * It does not boot a React runtime.
 */
public class BaseActivity extends Activity {
    private final StateHolder stateHolder = new StateHolder();

    public final StateHolder stateHolder() {
        return stateHolder;
    }

    /** Keeps its observers; nothing emits to them in this app. */
    public static final class StateHolder {
        public final List<ReactHostListener> observers = new ArrayList<>();

        public void observe(Activity owner, ReactHostListener observer) {
            observers.add(observer);
        }
    }
}
