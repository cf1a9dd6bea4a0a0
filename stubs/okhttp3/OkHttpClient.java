// Stand-in for OkHttp's okhttp3.OkHttpClient (the whole okhttp3 package is a stand-in, because the
// code calls minified Builder members: h = followRedirects, i = followSslRedirects, c = dns,
// b() = newBuilder). Calls run through java.net (see RealCall).
package okhttp3;

import java.net.Proxy;

public class OkHttpClient {
    private final Proxy proxy;
    private final boolean followRedirects;
    private final boolean followSslRedirects;
    private final Dns dns;

    public OkHttpClient(Builder builder) {
        this.proxy = builder.proxy;
        this.followRedirects = builder.h;
        this.followSslRedirects = builder.i;
        this.dns = builder.dns;
    }

    /** A builder holding this client's settings. */
    public Builder b() {
        Builder builder = new Builder();
        builder.proxy = proxy;
        builder.h = followRedirects;
        builder.i = followSslRedirects;
        builder.dns = dns;
        return builder;
    }

    /** Null means the system's proxy selection. */
    public Proxy proxy() { return proxy; }
    public boolean followRedirects() { return followRedirects; }
    public boolean followSslRedirects() { return followSslRedirects; }
    public Dns dns() { return dns; }

    public static class Builder {
        Proxy proxy;
        Dns dns = Dns.SYSTEM;
        public boolean h = true;
        public boolean i = true;

        public Builder proxy(Proxy proxy) {
            this.proxy = proxy;
            return this;
        }

        public Builder c(Dns dns) {
            this.dns = dns;
            return this;
        }
    }
}
