package unnamed;

/** Dev-support state for bundle downloads; shownError is the failure on the error screen. */
public final class DevSupport {
    public LoadingView loadingView;
    public boolean bundleLoading;
    public Throwable shownError;
}
