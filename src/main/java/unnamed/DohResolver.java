package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * DNS over HTTPS settings and state. state (servers, options, cache) is null until configured;
 * a lookup then goes to system DNS. Swap it only through reset, which holds the same lock as
 * lookups, so an answer from the old state is never cached in the new one.
 */
public final class DohResolver {
    /** A and AAAA records. */
    public static final List QUERY_TYPES = List.of(1, 28);
    public DohState state;
    public final Function0 clock;
    public final Client client;
    public final Function1 failureHandler;
    public volatile boolean fallbackEnabled;
    public volatile boolean disabled;

    public interface Client {
        DnsAnswer query(String name, ArrayList servers, List types, long timeoutMs, QueryOptions options) throws IOException;
    }

    public DohResolver(Client client, Function0 clock, Function1 failureHandler) {
        this.client = client;
        this.clock = clock;
        this.failureHandler = failureHandler;
    }

    public boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /** Secure lookups happen only with a configuration set and the resolver not disabled. */
    public synchronized boolean isEnabled() {
        return state != null && !disabled;
    }

    public synchronized void reset(DohState next) {
        state = next;
    }
}
