package unnamed;

import okhttp3.Dns;

/** Network settings of the player: the secure-DNS switch and the resolver its HTTP client uses. */
public final class PlaybackNetwork {
    public static final Switch secureDns = new Switch();
    public static Dns dns = Dns.SYSTEM;

    public static final class Switch {
        public volatile boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
