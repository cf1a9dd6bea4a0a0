/*
 * Base for insets-animation callbacks: onPrepare and onEnd do nothing by default, and each
 * subclass must return insets from onProgress.
 */
package unnamed;

import java.util.List;

/**
 * Callback of an insets animation (renamed WindowInsetsAnimationCompat.Callback).
 */
public abstract class TransitionListenerBase {
    public TransitionListenerBase(int dispatchMode) {
    }

    public void onPrepare(TransitionContext tx) {
    }

    public abstract BackProgress onProgress(BackProgress insets, List running);

    public void onEnd(TransitionContext tx) {
    }
}
