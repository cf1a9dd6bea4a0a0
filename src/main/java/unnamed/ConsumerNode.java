/*
 * A NumberedNode subclass that only passes its number to the parent constructor.
 */
package unnamed;

public final class ConsumerNode extends NumberedNode {
    public ConsumerNode(int number) {
        super(number);
    }
}
