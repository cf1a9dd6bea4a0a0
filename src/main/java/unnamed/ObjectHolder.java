/*
 * Holds a single object reference, fixed once at construction.
 */
package unnamed;

public final class ObjectHolder {
    public final Object target;

    public ObjectHolder(Object target) {
        this.target = target;
    }
}
