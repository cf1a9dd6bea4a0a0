package unnamed;

/** A context bound to the current thread through ContextStore.current. */
public class ScopedContext {
}
