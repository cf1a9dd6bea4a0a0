package unnamed;

import java.io.IOException;

/** The file holds fewer (or more) bytes than were written to it. */
public final class IncompleteWriteException extends IOException {
    public IncompleteWriteException(String message) {
        super(message);
    }
}
