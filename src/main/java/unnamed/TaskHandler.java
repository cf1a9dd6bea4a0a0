package unnamed;

/** Runs tasks on the thread that owns the event listener. */
public interface TaskHandler {
    void post(Runnable task);
}
