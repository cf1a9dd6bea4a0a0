package unnamed;

/** Sort direction of an ordering Part. */
public enum Order {
    ASCENDING
}
