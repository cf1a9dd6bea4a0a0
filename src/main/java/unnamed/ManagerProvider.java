package unnamed;

/** Provides a view manager by kind; kind 10 is the debugging overlay. */
public final class ManagerProvider {
    public final int kind;

    public ManagerProvider(int kind) {
        this.kind = kind;
    }
}
