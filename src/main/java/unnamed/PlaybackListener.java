package unnamed;

public interface PlaybackListener extends Abortable {

    void submitFrame(FrameData frame, FrameStyle styleMap, long startMs);

    void stop();

    /**
     * Abort and retry both just stop by default. isEnabled defaults to false.
     */
    @Override
    default void abort() {
        stop();
    }

    default void retry() {
        stop();
    }

    default void onComplete() {
    }

    default boolean isEnabled() {
        return false;
    }
}
