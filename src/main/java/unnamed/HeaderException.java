package unnamed;

/** An image header that cannot be read. */
public final class HeaderException extends Exception {
    public HeaderException(String message) {
        super(message);
    }
}
