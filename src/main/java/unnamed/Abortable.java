package unnamed;

/** Work that can be stopped before it finishes. */
public interface Abortable {
    void abort();
}
