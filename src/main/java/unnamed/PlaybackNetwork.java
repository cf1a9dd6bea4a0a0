package unnamed;

import okhttp3.Dns;

/** The player's DNS: secure (DNS over HTTPS) once a configuration is reset into secureDns, else system DNS. */
public final class PlaybackNetwork {
    public static final DohResolver secureDns = new DohResolver(new DohClient(), new LazyProvider(17), key -> {
        DebugChecks.report("Secure DNS lookup failed for " + key);
        return UnitValue.INSTANCE;
    });
    public static final Dns dns = new Holder(secureDns, null, null);
}
