/*
 * Equality delegates to StringChecks; concatenation starts from String.valueOf, so any null
 * argument appears as "null".
 */
package unnamed;

public final class StringUtils {
    public static boolean areEqual(Object a, Object b) {
        return StringChecks.areEqual(a, b);
    }

    public static String concat(Object a, Object b) {
        return String.valueOf(a) + b;
    }

    public static String concat(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }
}
