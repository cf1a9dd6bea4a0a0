package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Rewarded-playback guard. A handle plays only the url the rewarded flow granted it, until the
 * grant ends; a live stream is then cut through the callback. Without a grant nothing plays.
 */
public final class EntitlementGuard {
    // handle -> {url, end of the grant in elapsedRealtime ms}
    public static final Map<String, Object[]> grants = new ConcurrentHashMap<>();
    public final Handler handler;
    public final Runnable grantEnd;

    public EntitlementGuard(Context context, EntitlementCallback callback) {
        this.handler = new Handler(context.getMainLooper());
        this.grantEnd = () -> callback.onEntitlementLost("[rewarded_expired]");
    }

    // Idempotent: a second check of the same source gives the same answer.
    public boolean check(String handle, String url, boolean isLive) {
        reset();
        Object[] grant = grants.get(handle);
        long left = grant != null && url.equals(grant[0]) ? (Long) grant[1] - SystemClock.elapsedRealtime() : 0L;
        if (left <= 0L) {
            return false;
        }
        if (isLive) {
            handler.postDelayed(grantEnd, left);
        }
        return true;
    }

    public void reset() {
        handler.removeCallbacks(grantEnd);
    }
}
