package unnamed;

import android.os.Handler;

/** Refreshes a token on handler; after a failure it waits backoffSeconds before trying again. */
public final class TokenRefresher {
    public static final TagLogger LOG = new TagLogger("TokenRefresher");

    public final Handler handler;
    public final Runnable refreshTask;
    public long backoffSeconds;
    public long nextRefreshAt;

    public TokenRefresher(Handler handler, Runnable refreshTask) {
        this.handler = handler;
        this.refreshTask = refreshTask;
    }
}
