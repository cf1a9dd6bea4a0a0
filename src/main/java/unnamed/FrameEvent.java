package unnamed;

public interface FrameEvent {
}
