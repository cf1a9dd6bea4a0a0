package unnamed;

public final class Hashing {
    /** One step of a 31-based field hash: (hash + value) * multiplier. */
    public static int combine(int value, int hash, int multiplier) {
        return (hash + value) * multiplier;
    }
}
