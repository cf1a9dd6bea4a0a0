package unnamed;

/**
 * Told when a transition arrives ("arrived") and when it ends (the finish reason).
 */
public interface TransitionCallbacks {
    void onTransitionEvent(String transitionId, String event);
}
