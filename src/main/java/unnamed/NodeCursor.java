package unnamed;

/** A fresh node-path cursor of the given kind. */
public final class NodeCursor implements NodeIterator {
    public final int kind;

    public NodeCursor(int kind) {
        this.kind = kind;
    }
}
