package unnamed;

import java.util.concurrent.Executor;

public interface EventSubscriber {
    void subscribe(Executor executor, EventHandler handler);

    void unsubscribe(EventSubscription subscription);
}
