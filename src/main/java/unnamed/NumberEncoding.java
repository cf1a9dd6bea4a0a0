package unnamed;

/**
 * Reordering these constants changes their ordinal() values.
 */
public enum NumberEncoding {
    DEFAULT,
    SIGNED,
    FIXED;
}
