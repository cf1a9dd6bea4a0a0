/*
 * An IOException carrying only a message; CacheImpl.startReadWrite throws it.
 */
package unnamed;

import java.io.IOException;

public final class CacheException extends IOException {
    public CacheException(String message) {
        super(message);
    }
}
