package unnamed;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * The overlay's steps, posted from its onDraw. 0 runs the animation; 1 is the arrival.
 */
public final class AnimationStep implements Runnable {
    public final SharedElementView view;
    public final int kind;

    public AnimationStep(SharedElementView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        SharedElementView v = view;
        if (kind == 0) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(v.duration);
            // Linear: onDraw eases the progress itself.
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> {
                float f = (float) a.getAnimatedValue();
                if (v.animationType.equals("zoom")) {
                    v.progressValue = f;
                    v.scale = f;
                } else if (v.animationType.equals("fade")) {
                    v.alphaFactor = Math.max(0.01f, f);
                }
                v.invalidate();
            });
            v.animator = animator;
            animator.start();
        } else {
            // The title pill may show now; removing the overlay is TransitionRegistry.finish's job.
            v.showText = true;
            v.invalidate();
            if (v.callbacks != null) v.callbacks.onTransitionEvent(v.transitionId, "arrived");
        }
    }
}
