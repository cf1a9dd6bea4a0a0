/*
 * A Runnable that reports one load error to the forwarder's listener when run, so the call can be
 * deferred; the target pair supplies the window index and PeriodId.
 */
package unnamed;

import android.util.Pair;

import java.io.IOException;

public final class LoadErrorTask implements Runnable {
    public final MediaEventForwarder forwarder;
    public final Pair target;
    public final LoadInfo info;
    public final MediaData data;
    public final IOException error;
    public final boolean wasCanceled;

    public LoadErrorTask(MediaEventForwarder forwarder, Pair target, LoadInfo info, MediaData data, IOException error, boolean wasCanceled) {
        this.forwarder = forwarder;
        this.target = target;
        this.info = info;
        this.data = data;
        this.error = error;
        this.wasCanceled = wasCanceled;
    }

    @Override
    public void run() {
        // target.first must be a non-null Integer and target.second a PeriodId, or the cast or
        // unboxing throws.
        forwarder.dispatcher.listener.onLoadError((Integer) target.first, (PeriodId) target.second, info, data, error, wasCanceled);
    }
}
