package unnamed;

public final class DefaultInstanceHolder extends InstanceBase {
    /**
     * Shared single instance.
     */
    public static final DefaultInstanceHolder INSTANCE = new DefaultInstanceHolder();
}
