package unnamed;

import kotlin.jvm.functions.Function0;

/** A provided value with the factory of its default, used where nothing provides one. */
public final class ProviderSetting {
    public final Function0 defaultFactory;

    public ProviderSetting(Function0 defaultFactory) {
        this.defaultFactory = defaultFactory;
    }
}
