/*
 * Has the same three lifecycle methods as LifecycleEventListener, as a separate interface.
 */
package unnamed;

public interface LifecycleTarget {
    void dispatchStart();

    void dispatchStop();

    void onDestroy();
}
