package unnamed;

/** No token yet: playback goes on and the token is checked again later. */
public final class PendingEntitlement extends EntitlementStatus {
}
