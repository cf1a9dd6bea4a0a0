/*
 * Packs a store client, query and aggregate list into a runnable whose outcome reaches callers
 * through a TaskCompletionSource.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;

/** Asks the backend for a query's aggregate values and completes pending with them. */
public final class QueuedCall implements Runnable {
    public final StoreClient client;
    public final CoreQuery query;
    public final List aggregates;
    /**
     * Settled by run, with either the backend result or its exception.
     */
    public final TaskCompletionSource pending;
    public final int kind;

    public QueuedCall(StoreClient client, CoreQuery query, List aggregates, TaskCompletionSource pending, int kind) {
        this.client = client;
        this.query = query;
        this.aggregates = aggregates;
        this.pending = pending;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any Exception from the backend fails the task instead of escaping run; Errors still
        // propagate.
        try {
            pending.setResult(client.backend.runAggregateQuery(query, aggregates));
        } catch (Exception e) {
            pending.setException(e);
        }
    }
}
