package unnamed;

/** A task told apart by kind; kind 12 is the decode-buffer pool. */
public final class IndexedTask {
    public final int kind;

    public IndexedTask(int kind) {
        this.kind = kind;
    }
}
