/*
 * Static shortcuts that wrap an inner chain value with a class key or an integer index, both
 * through TypeChain.
 */
package unnamed;

public final class DescriptorBuilders {
    public static Object keyed(Class type, Object inner) {
        return TypeChain.link(type, inner);
    }

    public static Object indexed(int index, Object inner) {
        return TypeChain.step(index, inner);
    }
}
