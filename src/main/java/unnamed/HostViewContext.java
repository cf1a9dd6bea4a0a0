package unnamed;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;

/** The React context a rail view is created in (React's ThemedReactContext role). */
public class HostViewContext extends ThemedReactContext {
    public final ReactApplicationContext appContext;

    public HostViewContext(ReactApplicationContext appContext) {
        super(appContext);
        this.appContext = appContext;
    }
}
