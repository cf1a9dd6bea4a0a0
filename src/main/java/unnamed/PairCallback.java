package unnamed;

/**
 * Receives a key id together with its encrypted keyset.
 */
public interface PairCallback {
    void accept(String keyId, String encryptedKeyset);
}
