package unnamed;

/** Descriptor chains for encoders; sealed chains join the shared registry. */
public final class DescriptorMaps {
    public static void seal(Object chain) {
        SharedUtils.register(chain);
    }

    public static Object keyed(Class type, Object inner) {
        return TypeChain.link(type, inner);
    }

    public static Object indexed(int index, Object inner) {
        return TypeChain.step(index, inner);
    }
}
