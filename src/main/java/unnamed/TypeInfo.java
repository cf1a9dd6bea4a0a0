package unnamed;

import java.util.List;

/** A property's type: its class, whether it may be null, and its type arguments. */
public final class TypeInfo {
    public final Class type;
    public final boolean nullable;
    public final List<TypeArgument> arguments;

    public TypeInfo(Class type, boolean nullable, List<TypeArgument> arguments) {
        this.type = type;
        this.nullable = nullable;
        this.arguments = arguments;
    }
}
