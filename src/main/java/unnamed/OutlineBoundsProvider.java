package unnamed;

/** Rounding of the rail's image clip (kind 0). */
public final class OutlineBoundsProvider {
    public final CardRailView view;

    public OutlineBoundsProvider(CardRailView view, int kind) {
        this.view = view;
    }

    /** The style has one corner radius, the icons'; the clip uses it too. */
    public float radius() {
        return view.style.iconRadius;
    }
}
