package unnamed;

/** A token refresh that failed and may be retried. */
public final class TokenRefreshException extends Exception {
    public TokenRefreshException(String message) {
        super(message);
    }
}
