package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Turns the provider's answer into the token task: its token, or its failure. */
public final class TokenContinuation implements com.google.android.gms.tasks.Continuation {
    public final int kind;

    public TokenContinuation(int kind) {
        this.kind = kind;
    }

    @Override
    public Object then(Task task) {
        return task.isSuccessful() ? Tasks.forResult(task.getResult()) : Tasks.forException(task.getException());
    }
}
