/*
 * Predicate over WriteRecord: returns whether a record is accepted.
 */
package unnamed;

public interface WriteFilter {
    boolean accepts(WriteRecord record);
}
