/*
 * Mutable record of one animation's start time, easing, progress and completion flags.
 */
package unnamed;

public final class AnimationState {
    public long startTime;
    public TransitionOptions easing;
    public float progress;
    public boolean running;
    public boolean finished;
}
