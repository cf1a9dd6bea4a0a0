package unnamed;

/** Renders a block node; kind picks the block (0 blank line ... 7 thematic break). */
public final class BlockRenderer {
    public final RenderContext context;
    public final int kind;

    public BlockRenderer(RenderContext context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
