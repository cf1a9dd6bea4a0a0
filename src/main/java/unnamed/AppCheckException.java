/*
 * A checked exception that carries only a message and no cause.
 */
package unnamed;

public final class AppCheckException extends Exception {
    public AppCheckException(String message) {
        super(message);
    }
}
