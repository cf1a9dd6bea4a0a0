/*
 * Builds a one-line status text from optional parts and hands it to the loading view's show when
 * run.
 */
package unnamed;

/** Mode 0 shows download progress, e.g. "Downloading 50% (1/2)"; missing parts are left out. */
public final class ProgressRunnable implements Runnable {
    private final Integer percent;
    private final Integer done;
    private final Integer total;
    private final LoadingView view;
    private final String status;

    public ProgressRunnable(Integer percent, Integer done, Integer total, LoadingView view, String status, int mode) {
        this.percent = percent;
        this.done = done;
        this.total = total;
        this.view = view;
        this.status = status;
    }

    @Override
    public void run() {
        // A null status falls back to "Loading", so percent 50, done 1 and total 2 give "Loading
        // 50% (1/2)".
        StringBuilder text = new StringBuilder(status != null ? status : "Loading");
        if (percent != null) {
            text.append(' ').append(percent).append('%');
        }
        // The count appears only when both numbers are present; done 1 with a null total adds
        // nothing.
        if (done != null && total != null) {
            text.append(" (").append(done).append('/').append(total).append(')');
        }
        view.show(text.toString());
    }
}
