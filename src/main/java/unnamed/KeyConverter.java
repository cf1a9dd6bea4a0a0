package unnamed;

/** Converts between a key and its stored form; kind names the key type. */
public final class KeyConverter {
    public final int kind;

    public KeyConverter(int kind) {
        this.kind = kind;
    }
}
