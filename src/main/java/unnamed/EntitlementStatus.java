package unnamed;

/** The outcome of EntitlementTokens.validate: ValidEntitlement, PendingEntitlement or InvalidEntitlement. */
public abstract class EntitlementStatus {
}
