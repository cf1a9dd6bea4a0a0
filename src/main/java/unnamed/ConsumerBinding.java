/*
 * Singleton binding for ConsumerTarget. Its static block registers a chain that links steps 3 and
 * 2 down to ConsumerNode(1). apply throws in every case: NullPointerException for a null value,
 * ClassCastException otherwise.
 */
package unnamed;

public final class ConsumerBinding implements Binding {
    public static final ConsumerBinding INSTANCE = new ConsumerBinding();

    static {
        Class<ConsumerTarget> type = ConsumerTarget.class;
        SharedUtils.register(TypeChain.link(type,
                TypeChain.step(3, TypeChain.link(type, TypeChain.step(2, TypeChain.link(type, new ConsumerNode(1)))))));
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
