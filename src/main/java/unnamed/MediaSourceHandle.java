package unnamed;

/** A handle on the media signal a SignalBinding carries (TaskInvoker kind 7). */
public final class MediaSourceHandle {
    public final Object signal;

    public MediaSourceHandle(Object signal) {
        this.signal = signal;
    }
}
