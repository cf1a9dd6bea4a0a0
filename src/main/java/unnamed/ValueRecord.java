/*
 * Marker interface with no methods for value record types.
 */
package unnamed;

public interface ValueRecord {
}
