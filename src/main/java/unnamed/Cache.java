package unnamed;

import java.util.LinkedHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public interface Cache {
    /** Live entries by Integer id; eviction removes them under this map's lock. */
    LinkedHashMap entries = new LinkedHashMap();

    /** One daemon thread, so pending evictions never keep the process alive. */
    ScheduledExecutorService evictor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "cache-eviction");
        thread.setDaemon(true);
        return thread;
    });

    /** Drops whatever entry holds id once delayMs has passed. */
    static void scheduleEviction(int id, long delayMs) {
        evictor.schedule(() -> {
            synchronized (entries) {
                entries.remove(id);
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }
}
