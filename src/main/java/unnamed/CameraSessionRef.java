package unnamed;

/** A camera view's link to its session; holder.controller is a CameraController. */
public final class CameraSessionRef {
    public final ControllerHolder holder;

    public CameraSessionRef(ControllerHolder holder) {
        this.holder = holder;
    }
}
