/*
 * Writes INFO records to the java.util.logging logger named "Crypto", with or without a throwable.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class CryptoLog {
    public static void log(String message) {
        Logger.getLogger("Crypto").info(message);
    }

    public static void logWithCause(String message, Throwable cause) {
        Logger.getLogger("Crypto").log(Level.INFO, message, cause);
    }
}
