package unnamed;

/** A provided value's setting; its default is null (LazyProvider kind 8). */
public final class ProviderSetting {
}
