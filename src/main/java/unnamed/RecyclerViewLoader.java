package unnamed;

/** Packages of the host's list, told apart by kind; they add no native module of their own here. */
public final class RecyclerViewLoader implements AppPackage {
    public final int kind;

    public RecyclerViewLoader(int kind) {
        this.kind = kind;
    }
}
