/*
 * Packs an int into four bytes, most significant first; 0x01020304 gives {1, 2, 3, 4}.
 */
package unnamed;

public final class Bytes {
    /** Big-endian. */
    public static byte[] fromInt(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
