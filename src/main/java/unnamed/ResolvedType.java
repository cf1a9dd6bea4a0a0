package unnamed;

/** A type and, for records, the fields found on it (null for other types). */
public final class ResolvedType {
    public final Object type;
    private final Introspection introspection;

    public ResolvedType(Object type, Introspection introspection) {
        this.type = type;
        this.introspection = introspection;
    }

    public Introspection introspection() {
        return introspection;
    }
}
