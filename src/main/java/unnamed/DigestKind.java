package unnamed;

/** SHORT: a 32-byte digest; LONG: a 64-byte digest. */
public enum DigestKind {
    SHORT, LONG
}
