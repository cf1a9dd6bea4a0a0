/*
 * On each animation frame, stores the animated progress p on the dialog and derives the scrim
 * alpha and the panel's alpha, offset and scale from it.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

/** Applies show/hide progress: scrim and panel fade; a sheet rises, a side panel slides, a centred one grows. */
public final class DialogAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final OptionsDialog dialog;

    public DialogAnimationListener(OptionsDialog dialog, int kind) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float p = (Float) animation.getAnimatedValue();
        dialog.animationProgress = p;
        // Scrim alpha scales with p; at p = 0.5 it is roundToInt(55), so 55 of 255.
        dialog.root.setBackgroundColor(Color.argb(MathUtils.roundToInt(110 * p), 0, 0, 0));
        View panel = dialog.container;
        panel.setAlpha(p);
        // The offset shrinks from 24 dp at p = 0 to zero at p = 1; with both flags set, the panel
        // moves on both axes.
        float offset = (1f - p) * dialog.dp(24);
        panel.setTranslationY(dialog.bottomSheetMode ? offset : 0f);
        panel.setTranslationX(dialog.alignedRight ? offset : 0f);
        // Only the centred panel scales: 0.96 at p = 0, rising to 1.0 at p = 1.
        float scale = dialog.bottomSheetMode || dialog.alignedRight ? 1f : 0.96f + 0.04f * p;
        panel.setScaleX(scale);
        panel.setScaleY(scale);
    }
}
