package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class SetupErrors {
    /** Logs a failed key-template build; the caller goes on without that template. */
    public static void handle(Exception e) {
        Logger.getLogger("Crypto").log(Level.WARNING, "Key template setup failed", e);
    }
}
