package unnamed;

/** The end of a registration chain: a node kind (its class) and a number. Value-equal. */
public abstract class NumberedNode {
    public final int number;

    protected NumberedNode(int number) {
        this.number = number;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NumberedNode) o).number == number;
    }

    @Override
    public int hashCode() {
        return getClass().hashCode() * 31 + number;
    }
}
