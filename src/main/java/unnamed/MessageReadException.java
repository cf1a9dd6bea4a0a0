/*
 * A checked exception with no message or cause of its own.
 */
package unnamed;

public final class MessageReadException extends Exception {
}
