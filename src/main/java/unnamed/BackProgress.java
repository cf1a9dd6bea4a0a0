package unnamed;

/**
 * The insets at one step of an insets animation.
 */
public final class BackProgress {
    public final WindowInsetsState insets;

    public BackProgress(WindowInsetsState insets) {
        this.insets = insets;
    }
}
