/*
 * Collects settings fluently; build() hands them to the validating constructor, so sizes left
 * unset stay 0 and fail there.
 */
package unnamed;

public final class CipherMacSettingsBuilder {
    private int keySize;
    private int tagSize;
    /**
     * Public field with no fluent setter; if left null, build() throws.
     */
    public CipherMacVariant variant;

    public CipherMacSettingsBuilder keySize(int keySize) {
        this.keySize = keySize;
        return this;
    }

    public CipherMacSettingsBuilder tagSize(int tagSize) {
        this.tagSize = tagSize;
        return this;
    }

    public CipherMacSettings build() {
        return new CipherMacSettings(keySize, tagSize, variant);
    }
}
