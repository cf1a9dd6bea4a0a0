/*
 * Runnable that calls hide on its loading view each time it runs.
 */
package unnamed;

/** Mode 1 hides the loading view. */
public final class ViewRunnable implements Runnable {
    private final LoadingView view;

    public ViewRunnable(LoadingView view, int mode) {
        this.view = view;
    }

    @Override
    public void run() {
        view.hide();
    }
}
