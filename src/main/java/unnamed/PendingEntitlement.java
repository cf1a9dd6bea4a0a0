package unnamed;

/** A verified token whose nbf is still ahead: playback goes on and the token is checked again later. */
public final class PendingEntitlement extends EntitlementStatus {
}
