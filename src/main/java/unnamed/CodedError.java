package unnamed;

/** An internal error identified by its code. */
public final class CodedError extends RuntimeException {
    public final int code;

    public CodedError(int code) {
        super("Internal error " + code);
        this.code = code;
    }
}
