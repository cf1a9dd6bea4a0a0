package unnamed;

public final class GenerationRunnable implements Runnable {
    public final VideoPlayerView owner;
    public final long generation;

    public GenerationRunnable(VideoPlayerView owner, long generation, int kind) {
        this.owner = owner;
        this.generation = generation;
    }

    @Override
    public void run() {
        // startPlayback ignores the call once the generation has moved on.
        owner.startPlayback(generation);
    }
}
