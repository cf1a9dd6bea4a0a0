package unnamed;

/** An unchecked failure with a numeric code (19: an app component failed to start). */
public class CodedException extends RuntimeException {
    public final int code;

    public CodedException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }
}
