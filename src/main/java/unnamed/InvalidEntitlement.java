package unnamed;

public final class InvalidEntitlement extends EntitlementStatus {
    // "expired" for a genuine token past its exp; anything else refuses playback.
    public final String reason;

    public InvalidEntitlement(String reason) {
        this.reason = reason;
    }
}
