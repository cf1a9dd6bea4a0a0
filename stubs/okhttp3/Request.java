// Stand-in for OkHttp's okhttp3.Request: url, method and headers.
package okhttp3;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {
    private final String url;
    private final String method;
    private final Map<String, String> headers;

    private Request(Builder b) {
        this.url = b.url;
        this.method = b.method;
        this.headers = Collections.unmodifiableMap(new LinkedHashMap<>(b.headers));
    }

    public String url() { return url; }
    public String method() { return method; }
    public String header(String name) { return headers.get(name); }
    public Map<String, String> headers() { return headers; }

    public static final class Builder {
        private String url;
        private String method = "GET";
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Request build() {
            if (url == null) throw new IllegalStateException("url == null");
            return new Request(this);
        }
    }
}
