package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TaskExecutors {
    /** Daemon threads, so waiting work never keeps the process alive. */
    public static final Executor backgroundExecutor = Executors.newCachedThreadPool(new WorkerThreadFactory(1));
}
