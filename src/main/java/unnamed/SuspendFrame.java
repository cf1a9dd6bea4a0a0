package unnamed;

/** A suspended call's frame: resumed through {@link #invokeSuspend}, finishing into its completion. */
public abstract class SuspendFrame implements Completion {
    public final Completion completion;

    public SuspendFrame(Completion completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);
}
