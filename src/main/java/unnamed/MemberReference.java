/*
 * A Kotlin function reference that, when invoked with a target and a value, calls set on its bound
 * FieldInfo receiver.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** A bound reference to FieldInfo::set, called as (target, value). */
public final class MemberReference extends FunctionReferenceImpl implements Function2 {
    public MemberReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public Object invoke(Object target, Object value) {
        ((FieldInfo) getBoundReceiver()).set(target, value);
        // Returns Unit because a Kotlin function that yields nothing still returns Unit to Java
        // callers.
        return Unit.INSTANCE;
    }
}
