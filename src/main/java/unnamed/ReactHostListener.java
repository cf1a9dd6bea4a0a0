package unnamed;

import android.app.Activity;

/**
 * The activity's observer of React host changes, registered on its state holder.
 */
public final class ReactHostListener {
    public final Activity activity;
    public final int kind;

    public ReactHostListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }
}
