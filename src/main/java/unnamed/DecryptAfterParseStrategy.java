package unnamed;

/** Decryption strategy: the payload is parsed first and decrypted afterwards. */
public final class DecryptAfterParseStrategy {
}
