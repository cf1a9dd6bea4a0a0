package unnamed;

import java.util.concurrent.Executors;

/** Runs store calls one at a time on its own thread, until terminated. */
public final class StoreClient {
    public final LocalStoreBackend backend;
    public final TaskQueue queue = new TaskQueue(Executors.newSingleThreadExecutor(new WorkerThreadFactory(0)), null);
    public volatile boolean terminated;

    public StoreClient(LocalStoreBackend backend) {
        this.backend = backend;
    }

    public void checkNotTerminated() {
        if (terminated) throw new IllegalStateException("The client has already been terminated");
    }
}
