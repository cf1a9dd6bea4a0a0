/*
 * The two variants a CipherMacSettings can carry; validation rejects null.
 */
package unnamed;

public enum CipherMacVariant {
    STANDARD, ALTERNATE
}
