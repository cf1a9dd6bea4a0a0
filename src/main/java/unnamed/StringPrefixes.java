/*
 * Uses regionMatches, so a prefix longer than value returns false instead of throwing.
 */
package unnamed;

public final class StringPrefixes {
    public static boolean startsWith(String value, String prefix, boolean ignoreCase) {
        return value.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
