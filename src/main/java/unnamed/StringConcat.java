/*
 * Puts prefix before the decimal long, so join(42, "id=") gives "id=42".
 */
package unnamed;

public final class StringConcat {
    public static String join(long value, String prefix) {
        return prefix + value;
    }
}
