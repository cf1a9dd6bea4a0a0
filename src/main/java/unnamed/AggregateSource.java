/*
 * Runs an aggregate query for a query reference and returns its result as a Task. fetch takes the
 * client provider's lock, initializes the provider, checks that the client is not terminated and
 * queues a call carrying the query, the aggregate list and a pending completion source. Outside
 * the lock it chains an AggregateContinuation on the default executor, which completes the task
 * returned to the caller. Equality and hashing use both the query reference and the aggregate
 * list.
 */
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;
import java.util.Objects;

public final class AggregateSource {
    public final List sources;
    public final QueryRef source;

    public AggregateSource(QueryRef source, List sources) {
        this.source = source;
        this.sources = sources;
    }

    public final Task fetch() {
        TaskExecutor executor = TaskExecutor.DEFAULT;
        Checks.checkNotNull(1, "AggregateSource must not be null");
        TaskCompletionSource tcs = new TaskCompletionSource();

        ClientProvider provider = this.source.store.clientProvider;
        Task resultTask;
        // The lock keeps initialization, the termination check and the enqueue together, so no
        // other caller locking this provider can run between them.
        synchronized (provider) {
            provider.ensureInitialized();
            StoreClient client = provider.client;
            CoreQuery query = this.source.query;
            List aggregates = this.sources;
            client.checkNotTerminated();
            TaskCompletionSource pending = new TaskCompletionSource();
            client.queue.enqueue(new QueuedCall(client, query, aggregates, pending, 6));
            resultTask = pending.getTask();
        }

        resultTask.continueWith(executor, new AggregateContinuation(0, this, tcs));
        return tcs.getTask();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AggregateSource)) {
            return false;
        }
        AggregateSource other = (AggregateSource) obj;
        return source.equals(other.source) && sources.equals(other.sources);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(source, sources);
    }
}
