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

    /**
     * Queued calls run one at a time, in order, on the executor. Only the first call into an idle
     * queue starts a drain; it ends once pending is empty.
     */
    public final void enqueue(Runnable call) {
        synchronized (lock) {
            pending.add(call);
            if (running) return;
            running = true;
        }
        executor.execute(() -> {
            while (true) {
                Runnable next;
                synchronized (lock) {
                    if (pending.isEmpty()) {
                        running = false;
                        return;
                    }
                    next = (Runnable) pending.remove(0);
                }
                next.run();
            }
        });
    }
}
