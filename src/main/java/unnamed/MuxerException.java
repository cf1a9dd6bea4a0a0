/*
 * A checked exception, thrown, for example, for an unsupported track format.
 */
package unnamed;

public final class MuxerException extends Exception {
    public MuxerException(String message) {
        super(message);
    }
}
