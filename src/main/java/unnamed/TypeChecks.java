package unnamed;

import kotlin.jvm.internal.TypeIntrinsics;

public final class TypeChecks {
    /** Throws ClassCastException unless function takes exactly arity arguments. */
    public static Object checkFunctionArity(int arity, Object function) {
        return TypeIntrinsics.beforeCheckcastToFunctionOfArity(function, arity);
    }
}
