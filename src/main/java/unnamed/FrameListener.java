package unnamed;

public interface FrameListener {
    void onFrame(ActionInput frame);
}
