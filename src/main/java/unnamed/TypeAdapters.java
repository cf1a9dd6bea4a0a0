/*
 * Both methods build the same TypeChain.link of the class in front of the second argument.
 */
package unnamed;

public final class TypeAdapters {
    public static TypeChain createAdapter(Class type, Object factory) {
        return TypeChain.link(type, factory);
    }

    public static TypeChain adapterFor(Class type, Object inner) {
        return TypeChain.link(type, inner);
    }
}
