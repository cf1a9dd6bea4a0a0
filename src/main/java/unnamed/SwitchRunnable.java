/*
 * When run, forwards a downstream format change to the forwarder's dispatcher listener, unpacking
 * the window index and period id from the target pair.
 */
package unnamed;

import android.util.Pair;

public final class SwitchRunnable implements Runnable {
    public final MediaEventForwarder forwarder;
    public final Pair target;
    public final MediaData data;

    public SwitchRunnable(int kind, MediaEventForwarder forwarder, Pair target, MediaData data) {
        this.forwarder = forwarder;
        this.target = target;
        this.data = data;
    }

    /**
     * The target pair must hold an Integer first and a PeriodId second, or the casts throw
     * ClassCastException.
     */
    @Override
    public void run() {
        // Kind 27, the only one posted: the downstream format changed.
        forwarder.dispatcher.listener.onDownstreamFormatChanged((Integer) target.first, (PeriodId) target.second, data);
    }
}
