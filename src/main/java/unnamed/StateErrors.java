/*
 * Throws an IllegalStateException with the given message, so raise never returns normally.
 */
package unnamed;

public final class StateErrors {
    public static void raise(String message) {
        throw new IllegalStateException(message);
    }
}
