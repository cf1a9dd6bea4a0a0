package unnamed;

import java.util.Objects;

/**
 * One link of a registration chain: a class or an index in front of the rest of the chain.
 * Chains are value-equal, so a registered chain can be compared with one built the same way.
 */
public final class TypeChain {
    /** A Class for link, an Integer for step. */
    public final Object key;
    public final Object next;

    TypeChain(Object key, Object next) {
        this.key = key;
        this.next = next;
    }

    public static TypeChain link(Class type, Object next) {
        return new TypeChain(type, next);
    }

    public static TypeChain step(int index, Object next) {
        return new TypeChain(index, next);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TypeChain && key.equals(((TypeChain) o).key) && Objects.equals(next, ((TypeChain) o).next);
    }

    @Override
    public int hashCode() {
        return key.hashCode() * 31 + Objects.hashCode(next);
    }
}
