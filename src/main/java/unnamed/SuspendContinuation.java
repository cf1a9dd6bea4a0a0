package unnamed;

import java.io.Serializable;

public final class SuspendContinuation extends SuspendFrame {
    public Object result;
    public final SuspendingTarget scope;
    public int flags;
    public Serializable extra;
    public int label;
    public Holder holder;

    public SuspendContinuation(SuspendingTarget suspendingTarget, Completion completion) {
        super(completion);
        this.scope = suspendingTarget;
    }

    // Stores the result, marks the frame as resumed and re-enters the suspending call.
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit keeps the state number in the lower bits and marks this frame as
        // resumed.
        this.label |= Integer.MIN_VALUE;
        return this.scope.run(null, this);
    }
}
