/*
 * Holds a proxy's host, port, SOCKS flag and optional credentials as an immutable value that
 * compares by all five fields.
 */
package unnamed;

import java.util.Objects;

public final class ProxyConfig {
    public final String host;
    public final int port;
    public final boolean socks;
    public final String username;
    public final String password;

    public ProxyConfig(String host, int port, boolean socks, String username, String password) {
        this.host = host;
        this.port = port;
        this.socks = socks;
        this.username = username;
        this.password = password;
    }

    // Value equality: setSource compares the new proxy with the current one to decide a restart.
    @Override
    public boolean equals(Object other) {
        // Anything that is not a ProxyConfig, null included, is unequal; null host or credentials
        // match null through Objects.equals.
        if (!(other instanceof ProxyConfig)) return false;
        ProxyConfig o = (ProxyConfig) other;
        return port == o.port && socks == o.socks && Objects.equals(host, o.host) && Objects.equals(username, o.username) && Objects.equals(password, o.password);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal configs share a hash.
        return Objects.hash(host, port, socks, username, password);
    }
}
