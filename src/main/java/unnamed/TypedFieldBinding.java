/*
 * Singleton binding for FieldTarget. Its static block registers a chain of typed, indexed steps
 * for indices 5 down to 2, ending in FieldNode(1). apply throws in every case:
 * NullPointerException when the value is null, ClassCastException otherwise.
 */
package unnamed;

public final class TypedFieldBinding implements Binding {
    public static final TypedFieldBinding INSTANCE = new TypedFieldBinding();

    static {
        Class<FieldTarget> type = FieldTarget.class;
        SharedUtils.register(SharedUtils.typed(type,
                SharedUtils.indexed(5, SharedUtils.typed(type,
                        SharedUtils.indexed(4, SharedUtils.typed(type,
                                SharedUtils.indexed(3, SharedUtils.typed(type,
                                        SharedUtils.indexed(2, SharedUtils.typed(type, new FieldNode(1)))))))))));
    }

    @Override
    public final void apply(Object value, Object bindingArgs) {
        if (value == null) {
            BindingArgs args = (BindingArgs) bindingArgs;
            throw null;
        }
        throw new ClassCastException();
    }
}
