package unnamed;

/** The disk store's error logger and clock. */
public final class StoreHelper {
}
