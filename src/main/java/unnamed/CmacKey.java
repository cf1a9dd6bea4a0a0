package unnamed;

/** An AES-CMAC key: its settings and its secret bytes. */
public final class CmacKey {
    public final CipherMacSettings parameters;
    public final KeyMaterial keyMaterial;

    public CmacKey(CipherMacSettings parameters, byte[] key) {
        this.parameters = parameters;
        this.keyMaterial = new KeyMaterial(new ByteSequence(key));
    }
}
