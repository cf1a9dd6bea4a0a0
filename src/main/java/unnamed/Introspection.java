/*
 * Holds a fixed array of field descriptions as FieldInfo entries.
 */
package unnamed;

public final class Introspection {
    public final FieldInfo[] fields;

    public Introspection(FieldInfo[] fields) {
        this.fields = fields;
    }
}
