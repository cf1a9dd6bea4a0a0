/*
 * An unchecked IllegalArgumentException carrying a message, so callers need not declare it.
 */
package unnamed;

public final class JsonNamingException extends IllegalArgumentException {
    public JsonNamingException(String message) {
        super(message);
    }
}
