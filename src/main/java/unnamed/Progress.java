package unnamed;

/**
 * Shared between a download and the readers of its cache key: the download advances
 * downloadedPosition, readers publish readPosition. Both wait and notify on lock.
 */
public final class Progress {
    public final Object lock = new Object();
    public volatile long readPosition;
    public long downloadedPosition;
    public boolean finished;

    // Blocks until the byte at position is downloaded or the download has ended.
    public void waitForPosition(long position) {
        synchronized (lock) {
            while (!finished && downloadedPosition <= position) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    // A reader needs position next (also after a seek back), so the download can follow it.
    public void notifyPosition(long position) {
        synchronized (lock) {
            readPosition = position;
            lock.notifyAll();
        }
    }

    public void onDownloaded(long position) {
        synchronized (lock) {
            if (position > downloadedPosition) {
                downloadedPosition = position;
            }
            lock.notifyAll();
        }
    }

    public void finish() {
        synchronized (lock) {
            finished = true;
            lock.notifyAll();
        }
    }
}
