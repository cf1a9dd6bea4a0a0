package unnamed;

import android.content.ContextWrapper;

import com.facebook.react.bridge.ReactApplicationContext;

/** The React context a rail view is created in (React's ThemedReactContext role). */
public class HostViewContext extends ContextWrapper {
    public final ReactApplicationContext appContext;

    public HostViewContext(ReactApplicationContext appContext) {
        super(appContext);
        this.appContext = appContext;
    }
}
