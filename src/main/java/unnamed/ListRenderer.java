package unnamed;

/** Renders an ordered or unordered list. */
public final class ListRenderer {
    public final RenderContext context;
    public final boolean ordered;

    public ListRenderer(RenderContext context, boolean ordered) {
        this.context = context;
        this.ordered = ordered;
    }
}
