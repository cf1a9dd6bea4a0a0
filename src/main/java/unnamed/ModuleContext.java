package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

/** The Context an Expo module runs in. */
public class ModuleContext extends ContextWrapper {
    public ModuleContext(Context base) {
        super(base);
    }
}
