package unnamed;

public final class FieldTagValue extends NumberedNode {
    public FieldTagValue(int number) {
        super(number);
    }
}
