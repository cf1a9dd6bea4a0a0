package unnamed;

import android.app.Activity;

/**
 * The activity's observer of React host changes, registered on its state holder.
 */
public final class ReactHostListener {
    // Nothing emits React host changes in this app, so neither argument is kept.
    public ReactHostListener(Activity activity, int kind) {
    }
}
