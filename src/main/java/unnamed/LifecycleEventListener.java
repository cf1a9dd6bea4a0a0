/*
 * Receives the start, stop and destroy calls of a lifecycle as three methods.
 */
package unnamed;

public interface LifecycleEventListener {
    void dispatchStart();

    void dispatchStop();

    void onDestroy();
}
