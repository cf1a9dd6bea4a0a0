/*
 * Sends each message at FINE level to the java.util.logging Logger named by tag.
 */
package unnamed;

import java.util.logging.Logger;

/** Logs under one tag. */
public final class TagLogger {
    public final String tag;

    public TagLogger(String tag) {
        this.tag = tag;
    }

    public void log(String message) {
        Logger.getLogger(tag).fine(message);
    }
}
