/*
 * A LazyRef whose get returns the value, which is computed once on first use.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class LazySupplier extends LazyRef {
    public LazySupplier(Function0 initializer) {
        super(initializer);
    }

    public Object get() {
        return getValue();
    }
}
