/*
 * Turns a message into a thrown NullPointerException; raise never returns normally.
 */
package unnamed;

public final class NullErrors {
    public static void raise(String message) {
        throw new NullPointerException(message);
    }
}
