/*
 * A NumberedNode subclass that only passes its number to the superclass constructor.
 */
package unnamed;

public final class TargetRecordFactory extends NumberedNode {
    public TargetRecordFactory(int number) {
        super(number);
    }
}
