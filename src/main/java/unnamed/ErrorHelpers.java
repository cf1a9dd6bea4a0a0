/*
 * Throws an IllegalStateException with the given message, so it never returns normally.
 */
package unnamed;

public final class ErrorHelpers {
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
