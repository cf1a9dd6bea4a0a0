/*
 * Holds secret key bytes as a ByteSequence, set once at construction.
 */
package unnamed;

/** Secret key bytes. */
public final class KeyMaterial {
    public final ByteSequence bytes;

    public KeyMaterial(ByteSequence bytes) {
        this.bytes = bytes;
    }
}
