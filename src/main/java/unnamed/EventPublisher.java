package unnamed;

public interface EventPublisher {
    void publish(ComponentEvent event);
}
