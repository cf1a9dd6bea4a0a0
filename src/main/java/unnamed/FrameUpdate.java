package unnamed;

public interface FrameUpdate {
}
