package unnamed;

/** Kind 9 is the default fallback: a value no registered handler takes cannot be encoded. */
public final class FallbackHandler implements TypeHandler {
    public FallbackHandler(int kind) {
    }

    @Override
    public void encode(Object value, Object context) {
        throw new IllegalArgumentException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
