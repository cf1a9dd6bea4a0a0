/*
 * A Runnable that reports a finished load to the forwarder's listener, as completed or canceled
 * depending on kind; the listener is read when run, not when built.
 */
package unnamed;

import android.util.Pair;

public final class LoadEventTask implements Runnable {
    public final MediaEventForwarder forwarder;
    public final Pair target;
    public final LoadInfo info;
    public final MediaData data;
    // 0: completed, 1: canceled.
    public final int kind;

    public LoadEventTask(MediaEventForwarder forwarder, Pair target, LoadInfo info, MediaData data, int kind) {
        this.forwarder = forwarder;
        this.target = target;
        this.info = info;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void run() {
        LoadEventListener listener = forwarder.dispatcher.listener;
        // Only 0 reports completion; every other kind, not just 1, reports a cancel.
        if (kind == 0) {
            listener.onLoadCompleted((Integer) target.first, (PeriodId) target.second, info, data);
        } else {
            listener.onLoadCanceled((Integer) target.first, (PeriodId) target.second, info, data);
        }
    }
}
