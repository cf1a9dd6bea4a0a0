package unnamed;

public interface FrameSink {
    void send(Frame frame);
}
