/*
 * Callback contract: implementers receive each EventData passed to notifyEvent.
 */
package unnamed;

public interface RemoteCallback {
    void notifyEvent(EventData eventData);
}
