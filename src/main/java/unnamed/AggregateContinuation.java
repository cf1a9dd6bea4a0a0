/*
 * Bridges a backend task to a TaskCompletionSource: then wraps a successful result, read as a Map,
 * in an AggregateSnapshot tied to source, and passes a failure's exception on unchanged.
 */
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;

/** Passes the backend's outcome to tcs: a snapshot of the values, or the failure. */
public final class AggregateContinuation implements com.google.android.gms.tasks.Continuation {
    public final int kind;
    public final AggregateSource source;
    public final TaskCompletionSource tcs;

    public AggregateContinuation(int kind, AggregateSource source, TaskCompletionSource tcs) {
        this.kind = kind;
        this.source = source;
        this.tcs = tcs;
    }

    @Override
    public Object then(Task task) {
        if (task.isSuccessful()) {
            tcs.setResult(new AggregateSnapshot(source, (Map) task.getResult()));
        } else {
            tcs.setException(task.getException());
        }
        // The returned task carries no value; the outcome is read from tcs's task.
        return null;
    }
}
