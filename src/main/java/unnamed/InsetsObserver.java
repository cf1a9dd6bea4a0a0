package unnamed;

/**
 * Keeps the latest insets.
 */
public final class InsetsObserver {
    public WindowInsetsState current;

    public void dispatchInsets(WindowInsetsState insets) {
        current = insets;
    }
}
