package unnamed;

/** The posted update of a DeferredView; kind 10 re-lays it out. */
public final class DeferredUpdate implements Runnable {
    public final DeferredView view;
    public final int kind;

    public DeferredUpdate(DeferredView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Cleared first, so a request made during the update posts a new one.
        view.updatePending = false;
        view.requestLayout();
        view.invalidate();
    }
}
