/*
 * Holds the settings of a hash-based MAC key. The constructor is package-private, so callers go
 * through the builder, whose build checks the sizes first.
 */
package unnamed;

/** Settings of a hash-based MAC key. */
public final class HashMacSettings {
    public final int keySize;
    public final int tagSize;
    public final TagVariant variant;
    public final DigestKind digest;

    HashMacSettings(int keySize, int tagSize, TagVariant variant, DigestKind digest) {
        this.keySize = keySize;
        this.tagSize = tagSize;
        this.variant = variant;
        this.digest = digest;
    }

    public static HashMacSettingsBuilder builder() {
        return new HashMacSettingsBuilder();
    }
}
