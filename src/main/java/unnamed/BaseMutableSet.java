package unnamed;

import java.util.AbstractSet;

/** Mutable set whose size comes from {@link #getSize()}. */
public abstract class BaseMutableSet extends AbstractSet {
    public BaseMutableSet(int kind) {
    }

    public abstract int getSize();

    @Override
    public final int size() {
        return getSize();
    }
}
