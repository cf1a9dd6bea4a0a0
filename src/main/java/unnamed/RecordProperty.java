/*
 * Immutable description of one record property for conversion: its name, type, the member that
 * sets it, its converter and an updatable flag.
 */
package unnamed;

public final class RecordProperty {
    public final String name;
    public final TypeDescriptor type;
    public final MemberReference setter;
    public final TypeConverter converter;
    public final boolean updatable;

    public RecordProperty(String name, TypeDescriptor type, MemberReference setter, TypeConverter converter, boolean updatable) {
        this.name = name;
        this.type = type;
        this.setter = setter;
        this.converter = converter;
        this.updatable = updatable;
    }
}
