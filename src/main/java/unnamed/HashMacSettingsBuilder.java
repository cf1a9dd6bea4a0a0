/*
 * Collects HMAC key settings in public fields and checks them together when build creates the
 * settings object.
 */
package unnamed;

public final class HashMacSettingsBuilder {
    public Integer keySize;
    public Integer tagSize;
    public TagVariant variant;
    public DigestKind digest;

    /** Keys of at least 16 bytes; tags of 10 up to the digest's length (32 SHORT, 64 LONG). */
    public HashMacSettings build() {
        // The fields are boxed, so an unset one is null and is rejected here before any size
        // check.
        if (keySize == null || tagSize == null || variant == null || digest == null) {
            throw new IllegalArgumentException("Key size, tag size, variant and digest must all be set");
        }
        if (keySize < 16) throw new IllegalArgumentException("Key size must be at least 16 bytes, was " + keySize);
        // Only SHORT gets the 32-byte limit; any other digest allows 64. With LONG, a 64-byte tag
        // passes and a 65-byte tag fails.
        int maxTag = digest == DigestKind.SHORT ? 32 : 64;
        if (tagSize < 10 || tagSize > maxTag) throw new IllegalArgumentException("Tag size must be 10 to " + maxTag + " bytes, was " + tagSize);
        return new HashMacSettings(keySize, tagSize, variant, digest);
    }
}
