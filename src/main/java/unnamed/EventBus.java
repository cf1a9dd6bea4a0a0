/*
 * Delivers component events to handlers, running each handler through the executor it subscribed
 * with. Every handler is stored under the DefaultEventType key, in a concurrent map from handler
 * to executor inside listenersByType. The bus lock guards that map and the pending queue. Events
 * published before publishPendingEvents are held back and later republished in arrival order.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * While pendingEvents is non-null, publish only queues events; publishPendingEvents ends that and
 * publishes the queued ones in order. Otherwise each handler runs on the executor it subscribed with.
 */
public final class EventBus implements EventPublisher, EventSubscriber {
    public final Executor executor;
    public final HashMap listenersByType;
    /**
     * Starts non-null so early events queue. publishPendingEvents sets it to null, and nothing
     * sets it again.
     */
    public ArrayDeque pendingEvents;

    public EventBus(Executor executor) {
        this.listenersByType = new HashMap();
        this.pendingEvents = new ArrayDeque();
        this.executor = executor;
    }

    @Override
    public final void publish(ComponentEvent event) {
        event.getClass();
        Set entries;
        synchronized (this) {
            // The queue check and the add share one lock with publishPendingEvents, so an event is
            // either queued before the swap or delivered directly after it.
            ArrayDeque pending = this.pendingEvents;
            if (pending != null) {
                pending.add(event);
                return;
            }
        }

        synchronized (this) {
            // The entry set is a view of the concurrent map, so iterating it outside the lock is
            // weakly consistent and does not fail when handlers change during delivery.
            Map handlers = (Map) this.listenersByType.get(DefaultEventType.class);
            if (handlers == null) {
                entries = Collections.EMPTY_SET;
            } else {
                entries = handlers.entrySet();
            }
        }

        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ((Executor) entry.getValue()).execute(new EntryTask(8, entry, event));
        }
    }

    /**
     * A second call does nothing, since the queue is already null. Events published during the
     * drain go straight to handlers and can reach them before queued ones.
     */
    public final void publishPendingEvents() {
        ArrayDeque pending;
        synchronized (this) {
            pending = this.pendingEvents;
            this.pendingEvents = null;
        }
        if (pending != null) {
            for (Object event : pending) {
                publish((ComponentEvent) event);
            }
        }
    }

    public final void subscribe(Executor executor, EventHandler handler) {
        synchronized (this) {
            executor.getClass();
            if (!this.listenersByType.containsKey(DefaultEventType.class)) {
                this.listenersByType.put(DefaultEventType.class, new ConcurrentHashMap());
            }

            ConcurrentHashMap handlers = (ConcurrentHashMap) this.listenersByType.get(DefaultEventType.class);
            // Subscribing the same handler again replaces its executor rather than adding a second
            // delivery.
            handlers.put(handler, executor);
        }
    }

    public final void unsubscribe(EventSubscription subscription) {
        synchronized (this) {
            subscription.getClass();
            if (this.listenersByType.containsKey(DefaultEventType.class)) {
                ConcurrentHashMap handlers = (ConcurrentHashMap) this.listenersByType.get(DefaultEventType.class);
                handlers.remove(subscription);
                // Removing the empty map makes publish fall back to the empty set and makes
                // subscribe create a fresh map.
                if (handlers.isEmpty()) {
                    this.listenersByType.remove(DefaultEventType.class);
                }
            }
        }
    }
}
