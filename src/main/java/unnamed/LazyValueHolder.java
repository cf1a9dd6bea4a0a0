/*
 * A LazyRef with nothing added; its initializer runs once, on the first getValue.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class LazyValueHolder extends LazyRef {
    public LazyValueHolder(Function0 initializer) {
        super(initializer);
    }
}
