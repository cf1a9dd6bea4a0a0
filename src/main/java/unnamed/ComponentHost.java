package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

/** The application-wide React context that view managers are built with. */
public class ComponentHost extends ContextWrapper {
    public ComponentHost(Context base) {
        super(base);
    }
}
