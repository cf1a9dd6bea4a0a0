/*
 * Relays load and format events from one child media source to a dispatcher, first qualifying the
 * period id with the holder's uid. Each callback resolves the period through resolvePeriod and
 * drops the event when that returns null. Otherwise it posts a task carrying the resolved pair to
 * the dispatcher's handler, so the event is delivered later through that handler rather than
 * inside the callback. The incoming windowIndex is never used; the holder's child index replaces
 * it.
 */
package unnamed;

import android.util.Pair;

import java.io.IOException;
import java.util.ArrayList;

public final class MediaEventForwarder implements LoadEventListener, EventSink {
    public final MediaSourceHolder periodTracker;
    public final PlayerEventDispatcher dispatcher;

    public MediaEventForwarder(PlayerEventDispatcher dispatcher, MediaSourceHolder periodTracker) {
        this.dispatcher = dispatcher;
        this.periodTracker = periodTracker;
    }

    @Override
    public final void onLoadCanceled(int windowIndex, PeriodId mediaPeriodId, LoadInfo loadEventInfo, MediaData mediaLoadData) {
        Pair info = this.resolvePeriod(mediaPeriodId);
        if (info != null) {
            LoadEventTask event = new LoadEventTask(this, info, loadEventInfo, mediaLoadData, 1);
            ((TaskHandler) this.dispatcher.handler).post(event);
        }

    }

    @Override
    public final void onLoadCompleted(int windowIndex, PeriodId mediaPeriodId, LoadInfo loadEventInfo, MediaData mediaLoadData) {
        Pair info = resolvePeriod(mediaPeriodId);
        if (info != null) {
            LoadEventTask event = new LoadEventTask(this, info, loadEventInfo, mediaLoadData, 0);
            ((TaskHandler) this.dispatcher.handler).post(event);
        }

    }

    @Override
    public final void onDownstreamFormatChanged(int windowIndex, PeriodId mediaPeriodId, MediaData mediaLoadData) {
        Pair info = resolvePeriod(mediaPeriodId);
        if (info != null) {
            SwitchRunnable event = new SwitchRunnable(27, this, info, mediaLoadData);
            ((TaskHandler) this.dispatcher.handler).post(event);
        }

    }

    @Override
    public final void onLoadError(int windowIndex, PeriodId mediaPeriodId, LoadInfo loadEventInfo, MediaData mediaLoadData, IOException error, boolean wasCanceled) {
        Pair info = resolvePeriod(mediaPeriodId);
        if (info != null) {
            // The error and the canceled flag pass through unchanged alongside the resolved pair.
            LoadErrorTask event = new LoadErrorTask(this, info, loadEventInfo, mediaLoadData, error, wasCanceled);
            ((TaskHandler) this.dispatcher.handler).post(event);
        }

    }

    @Override
    public final void onLoadStarted(int windowIndex, PeriodId mediaPeriodId, LoadInfo loadEventInfo, MediaData mediaLoadData, int durationMs) {
        Pair info = resolvePeriod(mediaPeriodId);
        if (info != null) {
            LoadStartTask event = new LoadStartTask(this, info, loadEventInfo, mediaLoadData, durationMs);
            ((TaskHandler) this.dispatcher.handler).post(event);
        }

    }

    // Maps a period id to this holder's index and its uid-qualified period id; null if the period is not active here.
    public final Pair resolvePeriod(PeriodId mediaPeriodId) {
        MediaSourceHolder tracker = this.periodTracker;
        PeriodId resolvedId = null;
        if (mediaPeriodId != null) {
            int index = 0;
            // Scans active ids in order and stops at the first whose window sequence matches; no
            // other field is compared. Example: with active sequences [3, 5], an incoming id with
            // sequence 5 yields that id carrying the uid pair (holder uid, period uid), while
            // sequence 7 finds nothing and yields null.
            while (true) {
                ArrayList activeIds = tracker.activePeriodIds;
                if (index < activeIds.size()) {
                    if (((PeriodId) activeIds.get(index)).windowSequence == mediaPeriodId.windowSequence) {
                        Object periodUid = mediaPeriodId.periodUid;
                        Object holderUid = tracker.uid;
                        resolvedId = mediaPeriodId.withPeriodUid(Pair.create(holderUid, periodUid));
                        break;
                    }
                    ++index;
                    continue;
                }
                break;
            }
        }
        Pair pair;
        // A null period id is not rejected: it gives (childIndex, null), so events without a
        // period are still forwarded.
        if (mediaPeriodId == null || resolvedId != null) {
            pair = Pair.create(tracker.childIndex, resolvedId);
        } else {
            pair = null;
        }
        return pair;
    }
}
