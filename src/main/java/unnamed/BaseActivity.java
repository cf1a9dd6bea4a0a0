package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactHost;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's base activity, in React Native's host-activity role: it starts the application's React
 * host and passes the activity's life on to it. It keeps the state holder MainActivity observes.
 */
public class BaseActivity extends Activity {
    private final StateHolder stateHolder = new StateHolder();

    public final StateHolder stateHolder() {
        return stateHolder;
    }

    private ReactHost reactHost() {
        return ((ReactApplication) getApplication()).getReactHost();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactHost().start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactHost().onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        reactHost().onHostPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reactHost().onHostDestroy(this);
    }

    /** Keeps its observers; nothing emits to them in this app. */
    public static final class StateHolder {
        public final List<ReactHostListener> observers = new ArrayList<>();

        public void observe(Activity owner, ReactHostListener observer) {
            observers.add(observer);
        }
    }
}
