/*
 * Wraps one object in a final field as a BaseValue.
 */
package unnamed;

public final class ValueHolder extends BaseValue {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
