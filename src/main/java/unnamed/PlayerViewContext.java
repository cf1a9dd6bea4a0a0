package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

/** The React context a player view is created in (React's ThemedReactContext role). */
public class PlayerViewContext extends ContextWrapper {
    public PlayerViewContext(Context base) {
        super(base);
    }
}
