package unnamed;

public interface EventHandler extends EventSubscription {
    void handle(ComponentEvent event);
}
