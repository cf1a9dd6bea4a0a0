package unnamed;

import android.content.Context;
import android.view.View;

/** A view whose update requests are coalesced into one posted update (TaskInvoker kind 26). */
public class DeferredView extends View {
    public boolean updatePending;

    public DeferredView(Context context) {
        super(context);
    }
}
