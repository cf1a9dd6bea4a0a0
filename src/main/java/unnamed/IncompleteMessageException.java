/*
 * Unchecked error, with a fixed message, raised when a parsed message lacks required fields.
 */
package unnamed;

public final class IncompleteMessageException extends RuntimeException {
    public IncompleteMessageException() {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
    }
}
