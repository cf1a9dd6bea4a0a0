package unnamed;

/** An AEAD key. */
public interface AeadKey {
}
