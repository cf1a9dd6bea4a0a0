package unnamed;

/** State shared across the process; LazyProvider kind 2 clears it. */
public final class SharedState {
    public static volatile Object current;
}
