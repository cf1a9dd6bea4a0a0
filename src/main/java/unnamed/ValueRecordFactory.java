/*
 * A NumberedNode subtype that only passes its number upward.
 */
package unnamed;

public final class ValueRecordFactory extends NumberedNode {
    public ValueRecordFactory(int number) {
        super(number);
    }
}
