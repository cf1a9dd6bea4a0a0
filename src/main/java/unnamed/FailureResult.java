package unnamed;

/** Marks a call that threw, in place of its result. */
public final class FailureResult {
    public final Throwable exception;

    public FailureResult(Throwable exception) {
        this.exception = exception;
    }
}
