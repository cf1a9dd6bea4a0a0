package unnamed;

import android.view.View;

/** Kind 1: the rail's settle check; kind 2: its coalesced relayout. */
public final class DeferredAction implements Runnable {
    public final CardRailView view;
    public final int kind;

    public DeferredAction(CardRailView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            CardRailView.runSettleTask(view);
            return;
        }
        // Cleared first, so a request made during this pass posts a new one.
        view.requestLayoutPending = false;
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }
}
