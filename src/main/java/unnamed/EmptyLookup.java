package unnamed;

/** A lookup with no entries. */
public final class EmptyLookup {
    public static final EmptyLookup INSTANCE = new EmptyLookup();
}
