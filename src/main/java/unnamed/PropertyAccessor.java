package unnamed;

/** Reads and writes a described class's properties by their index. */
public interface PropertyAccessor {
    void setValue(int index, Object target, Object value);

    Object getValue(int index, Object target);
}
