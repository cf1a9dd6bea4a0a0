package unnamed;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.StateWrapper;

/**
 * A safe-area view's link to its React state; the wrapper is null until Fabric sets it.
 */
public final class SafeAreaState {
    public StateWrapper stateWrapper;
    public final ReactContext context;

    public SafeAreaState(ReactContext context) {
        this.context = context;
    }
}
