package unnamed;

import android.widget.ImageView;

/** An icon view as an image request target. */
public final class IconViewTarget {
    public final ImageView view;

    public IconViewTarget(ImageView view) {
        this.view = view;
    }
}
