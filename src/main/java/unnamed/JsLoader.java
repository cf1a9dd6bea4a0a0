package unnamed;

/** Packages of the host's list, told apart by kind; they add no native module of their own here. */
public final class JsLoader implements AppPackage {
    public final int kind;

    public JsLoader(int kind) {
        this.kind = kind;
    }
}
