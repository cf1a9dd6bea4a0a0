/*
 * A callback with a single invoke method taking and returning nothing.
 */
package unnamed;

public interface PendingAction {
    void invoke();
}
