/*
 * An IOException subtype with a message and cause, so IOException handlers catch it.
 */
package unnamed;

import java.io.IOException;

public final class MoveException extends IOException {
    public MoveException(String message, Throwable cause) {
        super(message, cause);
    }
}
