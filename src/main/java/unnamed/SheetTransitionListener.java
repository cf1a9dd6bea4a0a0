/*
 * Transition listener for a sheet screen held by a screen stack fragment. On prepare it raises the
 * active count in the screen's sheet animation coordinator, refreshes it and sets the footer
 * visible. On end it lowers the count, clears the footer's visible flag and dismisses the
 * fragment's c0() object. Between the two it forwards back progress to the holder. The count and
 * footer changes on both sides are gated by the same mask-8 test on the transition state's flags.
 */
package unnamed;

import android.os.Build;

import com.swmansion.rnscreens.ScreenStackFragment;

import java.util.List;

public final class SheetTransitionListener extends TransitionListenerBase {
    public final ScreenHolder holder;
    public final ScreenStackFragment fragment;

    public SheetTransitionListener(ScreenHolder screenHolder, ScreenStackFragment screenStackFragment) {
        super(0);
        this.holder = screenHolder;
        this.fragment = screenStackFragment;
    }

    @Override // unnamed.TransitionListenerBase
    public final void onEnd(TransitionContext tx) {
        // The count is floored at zero, so an end without a matching counted prepare cannot drive
        // it negative.
        if ((tx.state.flags() & 8) != 0) {
            SheetStackView screen = this.holder.screen;
            SheetAnimationCoordinator coordinator = screen.getSheetAnimationCoordinator$react_native_screens_release();
            coordinator.activeCount = Math.max(0, coordinator.activeCount - 1);
            Footer footer = screen.getFooter();
            if (footer != null) {
                footer.visible = false;
            }
        }
        // Dismissal runs whatever the flags are, after the coordinator and footer updates.
        this.fragment.c0().dismiss();
    }

    @Override // unnamed.TransitionListenerBase
    public final BackProgress onProgress(BackProgress progress, List changes) {
        // The getClass calls act as null checks, throwing NullPointerException on a null argument.
        progress.getClass();
        changes.getClass();
        // Progress is forwarded only on API level 30 and above; the same object is returned either
        // way.
        if (Build.VERSION.SDK_INT >= 30) {
            this.holder.dispatch(progress);
        }
        return progress;
    }

    @Override // unnamed.TransitionListenerBase
    public final void onPrepare(TransitionContext tx) {
        tx.getClass();
        // The base preparation runs before the counter is raised and the coordinator refreshed.
        super.onPrepare(tx);
        if ((tx.state.flags() & 8) != 0) {
            SheetStackView screen = this.holder.screen;
            SheetAnimationCoordinator coordinator = screen.getSheetAnimationCoordinator$react_native_screens_release();
            coordinator.activeCount++;
            coordinator.refresh();
            Footer footer = screen.getFooter();
            if (footer != null) {
                footer.visible = true;
            }
        }
    }
}
