/*
 * These four aliases are interchangeable: two nulls are equal, and one null against a non-null is
 * not.
 */
package unnamed;

import java.util.Objects;

/** Null-safe equality under the names its callers use. */
public final class StringChecks {
    /**
     * When a is non-null the result comes from a.equals(b), so it follows a's own equals.
     */
    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean matches(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equalsSafe(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
