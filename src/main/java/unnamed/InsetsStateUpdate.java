package unnamed;

import android.graphics.Rect;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.StateWrapper;

/**
 * Sends insets to a safe-area view's state as dip values, once its state wrapper exists.
 */
public final class InsetsStateUpdate implements Runnable {
    private final SafeAreaState state;
    private final Rect insets;

    // The context is the state's own, so it is not kept.
    public InsetsStateUpdate(SafeAreaState state, Rect insets, ReactContext context) {
        this.state = state;
        this.insets = insets;
    }

    @Override
    public void run() {
        StateWrapper wrapper = state.stateWrapper;
        if (wrapper == null) return;
        WritableNativeMap map = new WritableNativeMap();
        map.putDouble("left", DipConverter.toDip(insets.left));
        map.putDouble("top", DipConverter.toDip(insets.top));
        map.putDouble("bottom", DipConverter.toDip(insets.bottom));
        map.putDouble("right", DipConverter.toDip(insets.right));
        wrapper.updateState(map);
    }
}
