/*
 * Registers a TargetRecord adapter built from TargetRecordFactory once, when this class is
 * initialized; INSTANCE is created first because its field comes before the static block.
 */
package unnamed;

public final class TargetRecordAdapter implements Acceptor {
    public static final TargetRecordAdapter INSTANCE = new TargetRecordAdapter();

    @Override
    public final void accept(Object value, Object writer) {
        if (value == null) {
            TypeWriter typeWriter = (TypeWriter) writer;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        TypeRegistry.register(TypeAdapters.createAdapter(TargetRecord.class, new TargetRecordFactory(1)));
    }
}
