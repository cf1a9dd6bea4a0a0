package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

/** The React context a modal host is created in (React's ThemedReactContext role). */
public class ModalContext extends ContextWrapper {
    public ModalContext(Context base) {
        super(base);
    }
}
