package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Logs failure events by event code. */
public class EventLogger {
    public void logFailure(int eventCode, long value, Exception e) {
        Logger.getLogger("EventLogger").log(Level.WARNING, "Event " + eventCode + " failed (" + value + ")", e);
    }
}
