package unnamed;

import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/** A pending result that ends in a Status; its callbacks run on the main looper. */
public class StatusPendingResult extends BasePendingResult<Status> {
    public StatusPendingResult() {
        super(Looper.getMainLooper());
    }

    @Override
    protected Status createFailedResult(Status status) {
        return status;
    }
}
