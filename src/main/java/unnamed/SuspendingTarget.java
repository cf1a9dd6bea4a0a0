package unnamed;

/** A suspending call re-entered with its frame when that frame resumes. */
public interface SuspendingTarget {
    Object run(Object arg, SuspendContinuation continuation);
}
