package unnamed;

/** A failure that carries a status code. */
public class StatusException extends Exception {
    private final int statusCode;

    public StatusException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
