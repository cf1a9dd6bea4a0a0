package unnamed;

/** Renders an inline span; kind picks the span style. */
public final class InlineRenderer {
    public final int kind;

    public InlineRenderer(int kind) {
        this.kind = kind;
    }
}
