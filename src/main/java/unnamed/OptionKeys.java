package unnamed;

/** Keys of option tables; rows are matched by identity. */
public final class OptionKeys {
    public static final Object PRIMARY = new Object();

    private OptionKeys() {
    }
}
