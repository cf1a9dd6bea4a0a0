package unnamed;

import kotlin.jvm.functions.Function0;

/** Mode 15 gives the Bundle the holder stores (its secondary slot). */
public final class IndexedInitializer implements Function0<Object> {
    private final Holder holder;

    public IndexedInitializer(Holder holder, int mode) {
        this.holder = holder;
    }

    @Override
    public Object invoke() {
        return holder.secondary;
    }
}
