package unnamed;

/**
 * Keeps the original cause attached for exception chaining.
 */
public final class WrappedException extends Exception {
    public WrappedException(String message, Throwable cause) {
        super(message, cause);
    }
}
