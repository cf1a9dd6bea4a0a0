/*
 * Builds TypeInfo values and holds shared instances. of turns null arguments into an empty list
 * before delegating, while parameterized passes its list through as given.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class TypeInfos {
    /**
     * The primitive class is never nullable; the nullable variant uses the boxed Boolean, which
     * can hold null.
     */
    public static final TypeInfo BOOLEAN = of(boolean.class, false, null);
    public static final TypeInfo NULLABLE_BOOLEAN = of(Boolean.class, true, null);
    /** Any value, null included. */
    public static final TypeArgument ANY_ARGUMENT = new TypeArgument(of(Object.class, true, null));

    public static TypeInfo parameterized(Class type, boolean nullable, List<TypeArgument> arguments) {
        return new TypeInfo(type, nullable, arguments);
    }

    /** Null arguments mean none. */
    public static TypeInfo of(Class type, boolean nullable, List<TypeArgument> arguments) {
        return parameterized(type, nullable, arguments == null ? Collections.emptyList() : arguments);
    }
}
