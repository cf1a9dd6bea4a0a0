package unnamed;

/** The key format of a template; kind names it. */
public final class KeyFormatSpec {
    public final int kind;

    public KeyFormatSpec(int kind) {
        this.kind = kind;
    }
}
