package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Hands the App Check provider, once there is one, to every registered adapter. */
public final class Registrar {
    private final List<ListenerAdapter> adapters = new ArrayList<>();
    private AppCheckProvider provider;

    public synchronized void register(ListenerAdapter adapter) {
        adapters.add(adapter);
        if (provider != null) adapter.onAvailable(provider);
    }

    public synchronized void provide(AppCheckProvider provider) {
        this.provider = provider;
        for (ListenerAdapter adapter : adapters) adapter.onAvailable(provider);
    }
}
