/*
 * A Runnable that tells the forwarder's listener a load has started, passing the pair's window
 * index and PeriodId along with info, data and durationMs.
 */
package unnamed;

import android.util.Pair;

public final class LoadStartTask implements Runnable {
    public final MediaEventForwarder forwarder;
    public final Pair target;
    public final LoadInfo info;
    public final MediaData data;
    public final int durationMs;

    public LoadStartTask(MediaEventForwarder forwarder, Pair target, LoadInfo info, MediaData data, int durationMs) {
        this.forwarder = forwarder;
        this.target = target;
        this.info = info;
        this.data = data;
        this.durationMs = durationMs;
    }

    @Override
    public void run() {
        // The listener is looked up at run time, so whichever one the dispatcher holds then is
        // called.
        forwarder.dispatcher.listener.onLoadStarted((Integer) target.first, (PeriodId) target.second, info, data, durationMs);
    }
}
