/*
 * Callback contract for frame events and frame updates, plus a release hook.
 */
package unnamed;

public interface FrameCallbacks {
    void onEvent(FrameEvent frameEvent);

    void onUpdate(FrameUpdate frameUpdate);

    void release();
}
