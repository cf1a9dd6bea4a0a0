package unnamed;

import com.google.android.gms.common.api.internal.BasePendingResult;

/** A pending result that ends in a Status. */
public class StatusPendingResult extends BasePendingResult {
}
