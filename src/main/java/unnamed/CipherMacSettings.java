/*
 * Holds AES-CMAC key and tag sizes plus a variant, and runs the checks in the constructor, so
 * every instance has passed validate.
 */
package unnamed;

/** Settings of an AES-CMAC key: 16 or 32 key bytes, a tag of 10 to 16 bytes. */
public final class CipherMacSettings {
    public final int keySize;
    public final int tagSize;
    public final CipherMacVariant variant;

    CipherMacSettings(int keySize, int tagSize, CipherMacVariant variant) {
        this.keySize = keySize;
        this.tagSize = tagSize;
        this.variant = variant;
        // Runs last so that all three fields are set; for example, a keySize of 24 throws
        // IllegalArgumentException here.
        validate();
    }

    public static CipherMacSettingsBuilder builder() {
        return new CipherMacSettingsBuilder();
    }

    public void validate() {
        if (keySize != 16 && keySize != 32) throw new IllegalArgumentException("Key size must be 16 or 32 bytes, was " + keySize);
        // Both bounds are inclusive: 10 and 16 pass, while 9 and 17 throw.
        if (tagSize < 10 || tagSize > 16) throw new IllegalArgumentException("Tag size must be 10 to 16 bytes, was " + tagSize);
        if (variant == null) throw new IllegalArgumentException("Variant must be set");
    }
}
