package unnamed;

public final class FieldNode extends NumberedNode {
    public FieldNode(int number) {
        super(number);
    }
}
