package unnamed;

/** A type argument of a TypeInfo. */
public final class TypeArgument {
    public final TypeInfo type;

    public TypeArgument(TypeInfo type) {
        this.type = type;
    }
}
