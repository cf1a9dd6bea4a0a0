package unnamed;

import java.util.Map;

/** Delivers event to the handler that is the entry's key. */
public final class EntryTask implements Runnable {
    public final Map.Entry entry;
    public final ComponentEvent event;

    public EntryTask(int kind, Map.Entry entry, ComponentEvent event) {
        this.entry = entry;
        this.event = event;
    }

    @Override
    public void run() {
        ((EventHandler) entry.getKey()).handle(event);
    }
}
