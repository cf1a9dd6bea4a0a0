package unnamed;

import java.util.concurrent.Executor;

public enum TaskExecutor implements Executor {
    /** Runs each task at once on the calling thread. */
    DEFAULT;

    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
