package unnamed;

/** Follows one download: prepare before each read, then the running total. */
public interface DownloadMonitor {
    void prepare();

    void update(String key, long total, Long startTime, boolean done);
}
