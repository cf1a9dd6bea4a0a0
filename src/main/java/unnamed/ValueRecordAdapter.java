/*
 * Registers, when this class is initialized, a ValueRecord adapter whose inner adapter from
 * ValueRecordFactory is passed through wrapRecursive and then adapted for ValueRecord again.
 */
package unnamed;

public final class ValueRecordAdapter implements Acceptor {
    public static final ValueRecordAdapter INSTANCE = new ValueRecordAdapter();

    @Override
    public final void accept(Object value, Object writer) {
        if (value == null) {
            TypeWriter typeWriter = (TypeWriter) writer;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        TypeRegistry.register(TypeAdapters.adapterFor(ValueRecord.class, TypeRegistry.wrapRecursive(2, TypeAdapters.adapterFor(ValueRecord.class, new ValueRecordFactory(1)))));
    }
}
