/*
 * Both helpers produce identical results: the prefix, then the int's decimal text, so a null
 * prefix prints "null".
 */
package unnamed;

public final class StringFormatUtils {
    public static String prefixed(int value, String prefix) {
        return prefix + value;
    }

    public static String withPrefix(int value, String prefix) {
        return prefix + value;
    }
}
