package unnamed;

import java.util.ArrayList;

/** Change notifications for a set of observers; TaskInvoker kind 24 delivers them. */
public class Pipeline {
    public final Object lock = new Object();
    public boolean running;
    public ObjectList queue = new ObjectList();
    private final ArrayList<Object> pending = new ArrayList<>();

    public void post(Object change) {
        synchronized (lock) {
            pending.add(change);
        }
    }

    /** Moves the posted changes into every observer's table; true if there were any. */
    public boolean hasPending() {
        synchronized (lock) {
            if (pending.isEmpty()) return false;
            for (int i = 0; i < queue.size; i++) {
                for (Object change : pending) ((PipelineEntry) queue.items[i]).table.add(change);
            }
            pending.clear();
            return true;
        }
    }
}
