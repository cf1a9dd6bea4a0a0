package unnamed;

public final class EntitlementCallback {
    public final VideoPlayerView owner;
    public final int kind;

    public EntitlementCallback(VideoPlayerView owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    // A grant ended during playback: stop and tell JS once.
    public void onEntitlementLost(String message) {
        owner.reportEntitlementError(message);
    }
}
