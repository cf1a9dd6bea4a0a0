/*
 * Callbacks for the stages of a media load, each addressed by window index and PeriodId; the task
 * classes call these from their run methods.
 */
package unnamed;

import java.io.IOException;

public interface LoadEventListener {
    void onLoadStarted(int windowIndex, PeriodId periodId, LoadInfo info, MediaData data, int durationMs);

    void onLoadCompleted(int windowIndex, PeriodId periodId, LoadInfo info, MediaData data);

    void onLoadCanceled(int windowIndex, PeriodId periodId, LoadInfo info, MediaData data);

    void onLoadError(int windowIndex, PeriodId periodId, LoadInfo info, MediaData data, IOException error, boolean wasCanceled);

    void onDownstreamFormatChanged(int windowIndex, PeriodId periodId, MediaData data);
}
