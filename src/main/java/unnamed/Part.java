package unnamed;

/** One ordering term: an expression and its direction. */
public final class Part {
    public Expression expr;
    public Order order;

    public Part(Expression expr, Order order) {
        this.expr = expr;
        this.order = order;
    }
}
