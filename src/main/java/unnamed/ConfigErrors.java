/*
 * Always throws a plain RuntimeException carrying the given message and never returns normally.
 */
package unnamed;

public final class ConfigErrors {
    public static void raise(String message) {
        throw new RuntimeException(message);
    }
}
