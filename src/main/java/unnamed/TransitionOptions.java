package unnamed;

import kotlin.jvm.functions.Function0;

/** A no-argument function; as a Function0 it also feeds LazyRef and Kotlin's lazy. */
public interface TransitionOptions extends Function0<Object> {
    @Override
    Object invoke();
}
