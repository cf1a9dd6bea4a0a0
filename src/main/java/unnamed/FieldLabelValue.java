package unnamed;

public final class FieldLabelValue extends NumberedNode {
    public FieldLabelValue(int number) {
        super(number);
    }
}
