package unnamed;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/** Computes its value on first use, once, under its own lock; later calls return that value. */
public class LazyRef implements Lazy<Object> {
    private Function0 initializer;
    private Object value;

    public LazyRef(Function0 initializer) {
        this.initializer = initializer;
    }

    @Override
    public synchronized Object getValue() {
        if (initializer != null) {
            value = initializer.invoke();
            // Dropped so whatever the initializer captured can be collected.
            initializer = null;
        }
        return value;
    }

    @Override
    public synchronized boolean isInitialized() {
        return initializer == null;
    }
}
