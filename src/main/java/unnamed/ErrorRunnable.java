package unnamed;

/** Mode 23 puts a bundle download failure on the error screen. */
public final class ErrorRunnable implements Runnable {
    private final CodedException error;
    private final DevSupport support;

    public ErrorRunnable(int mode, CodedException error, DevSupport support) {
        this.error = error;
        this.support = support;
    }

    @Override
    public void run() {
        support.shownError = error;
    }
}
