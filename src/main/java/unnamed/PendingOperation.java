package unnamed;

import java.util.concurrent.Future;

/** An operation in flight; future is cleared once it ends. */
public final class PendingOperation {
    public volatile Future future;
}
