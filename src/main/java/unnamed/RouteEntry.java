package unnamed;

import android.os.Bundle;

/** A media route; its extras carry the Cast device. */
public final class RouteEntry {
    public final Bundle extras;

    public RouteEntry(Bundle extras) {
        this.extras = extras;
    }

    /** Makes this the selected route; explicit marks a choice made by the user. */
    public void select(boolean explicit) {
        RouteRegistry.checkThread();
        RouteRegistry.global().selected = this;
    }
}
