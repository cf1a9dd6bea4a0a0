/*
 * Throws IllegalArgumentException with the message when the condition is false; the message
 * argument comes first.
 */
package unnamed;

public final class Conditions {
    public static void checkArgument(String message, boolean condition) {
        if (!condition) throw new IllegalArgumentException(message);
    }
}
