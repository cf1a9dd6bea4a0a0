package unnamed;

/** Base of the expressions an ordering Part can hold. */
public class Expression {
}
