package unnamed;

/** Encodes values of one type for a context. */
public interface TypeHandler {
    void encode(Object value, Object context);
}
