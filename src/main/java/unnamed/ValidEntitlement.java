/*
 * An EntitlementStatus subtype with no state of its own.
 */
package unnamed;

public final class ValidEntitlement extends EntitlementStatus {
}
