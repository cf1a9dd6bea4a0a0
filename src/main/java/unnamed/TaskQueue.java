package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class TaskQueue {
    public final Object lock;
    public final Executor executor;
    public boolean running;
    public final ArrayList pending;

    /**
     * A null executor fails fast. running starts false, pending starts empty, and callback is
     * never stored.
     */
    public TaskQueue(Executor executor, QueueCallback callback) {
        executor.getClass();

        this.executor = executor;
        this.lock = new Object();
        this.pending = new ArrayList<>();
    }
}
