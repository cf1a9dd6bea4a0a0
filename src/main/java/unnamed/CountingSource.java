/*
 * Wraps an upstream source to add each read's byte count to a shared counter, report the running
 * total to a download monitor, and stop reads that pass size limits. The counters and start time
 * are mutable holders passed in by the caller, so the caller sees the same running total.
 */
package unnamed;

public final class CountingSource extends DelegatingSource {
    public final DownloadMonitor tracker;
    public final MutableLong bytesRead;
    public final String cacheKey;
    public final MutableObject startTime;
    public final MutableBoolean sizeGuard;
    public final MutableLong initialCount;

    public CountingSource(DownloadMonitor tracker, MutableLong bytesRead, String cacheKey, MutableObject startTime,
                          MutableBoolean sizeGuard, MutableLong initialCount, UpstreamSource upstream) {
        super(upstream);
        this.tracker = tracker;
        this.bytesRead = bytesRead;
        this.cacheKey = cacheKey;
        this.startTime = startTime;
        this.sizeGuard = sizeGuard;
        this.initialCount = initialCount;
    }

    @Override
    public final long read(SinkBuffer sink, long byteCount) {
        try {
            sink.getClass();
            this.tracker.prepare();
            long count = this.delegate.read(sink, byteCount);
            MutableLong total = this.bytesRead;
            // A negative count, such as end of stream, is not subtracted from the total, but
            // progress is still reported.
            if (count > 0) {
                total.value += count;
            }
            this.tracker.update(this.cacheKey, total.value, (Long) this.startTime.value, false);
            // With the guard on, bytes read since initialCount must not exceed 8388608. Starting
            // from 1,000,000, a total of 9,400,000 is 8,400,000 more and throws. Both checks run
            // after the monitor update, so the last reported total includes the read that failed.
            if (this.sizeGuard.value && total.value - this.initialCount.value > 8388608L) {
                throw new ChunkLimitException();
            }
            // The total cap of 262144000 bytes applies whether or not the guard is on.
            if (total.value > 262144000L) {
                throw new DownloadTooLargeException();
            }
            return count;
        } catch (Throwable t) {
            // Exceptions from the monitor, the delegate and the limit checks all leave here with
            // their original type.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions from the delegate without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
