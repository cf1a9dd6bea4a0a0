package unnamed;

/** An ordering node: the parts to order by, within one scope. EMPTY orders by nothing. */
public final class NameNode implements Node {
    public static final NameNode EMPTY = new NameNode(new Part[0], null);
    public Part[] parts;
    public Object scope;

    public NameNode(Part[] parts, Object scope) {
        this.parts = parts;
        this.scope = scope;
    }
}
