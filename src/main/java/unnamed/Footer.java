package unnamed;

/**
 * A sheet's footer; shown while the keyboard animates.
 */
public final class Footer {
    public boolean visible;
}
