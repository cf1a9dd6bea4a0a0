/*
 * Pairs a ResolvedType with the provider object it came with; both fields are final.
 */
package unnamed;

public final class TypeDescriptor {
    public final ResolvedType type;
    public final Object provider;

    public TypeDescriptor(ResolvedType type, Object provider) {
        this.type = type;
        this.provider = provider;
    }
}
