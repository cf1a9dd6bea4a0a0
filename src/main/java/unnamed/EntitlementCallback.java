package unnamed;

public final class EntitlementCallback {
    public final VideoPlayerView owner;

    public EntitlementCallback(VideoPlayerView owner, int kind) {
        this.owner = owner;
    }

    // A grant ended during playback: stop and tell JS once.
    public void onEntitlementLost(String message) {
        owner.reportEntitlementError(message);
    }
}
