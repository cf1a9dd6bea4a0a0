/*
 * The three lifecycle events that @HandlesEvent methods can receive.
 */
package unnamed;

public enum LifecycleEventType {
    ON_START,
    ON_STOP,
    ON_DESTROY
}
