package unnamed;

/** An operation known by name, with its operands. */
public abstract class NamedOperation {
    public final String name;
    public final Operand[] args;

    public NamedOperation(String name, Operand[] args) {
        this.name = name;
        this.args = args;
    }
}
