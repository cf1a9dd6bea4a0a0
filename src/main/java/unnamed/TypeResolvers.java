package unnamed;

public final class TypeResolvers {
    /** A resolved type as is; any other type without introspection. */
    public static ResolvedType resolve(Object type) {
        return type instanceof ResolvedType ? (ResolvedType) type : new ResolvedType(type, null);
    }
}
