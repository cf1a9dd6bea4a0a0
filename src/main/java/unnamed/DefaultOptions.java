package unnamed;

public final class DefaultOptions {
    /** The empty option set. */
    public static final OptionSet value = new OptionSet() {
    };
}
