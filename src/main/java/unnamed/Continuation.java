package unnamed;

/** A coroutine continuation as the suspend-lambda classes of this package see it. */
public interface Continuation extends kotlin.coroutines.Continuation<Object> {
}
