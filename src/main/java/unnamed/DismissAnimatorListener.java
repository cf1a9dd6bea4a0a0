/*
 * Hands teardown to OptionsDialog.finishDismiss once the hide animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Closes the window when the hide animation ends. */
public final class DismissAnimatorListener extends AnimatorListenerAdapter {
    public final OptionsDialog dialog;

    public DismissAnimatorListener(OptionsDialog dialog, int kind) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Also runs after a cancel, because Android calls onAnimationEnd after onAnimationCancel.
        OptionsDialog.finishDismiss(dialog);
    }
}
