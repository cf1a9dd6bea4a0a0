package unnamed;

/** A value stored in an option table. */
public interface OptionValue {
}
