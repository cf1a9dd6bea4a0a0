package unnamed;

/** An expression naming a field; NAME is the document-name field "__name__". */
public final class NameExpr extends Expression {
    public static final NameExpr NAME = new NameExpr("__name__");
    public Object value;

    public NameExpr(Object value) {
        this.value = value;
    }
}
