package unnamed;

/** A provided value whose default is null (LazyProvider kind 8). */
public final class ProviderDefaults {
    public static final ProviderSetting DEFAULT = new ProviderSetting();
}
