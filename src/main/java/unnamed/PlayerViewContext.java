package unnamed;

import android.content.Context;

import com.facebook.react.uimanager.ThemedReactContext;

/** The React context a player view is created in (React's ThemedReactContext role). */
public class PlayerViewContext extends ThemedReactContext {
    public PlayerViewContext(Context base) {
        super(base);
    }
}
