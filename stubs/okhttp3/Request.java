// Stand-in for OkHttp's okhttp3.Request: a GET of a url (nothing here sets a method or headers).
package okhttp3;

public final class Request {
    private final String url;

    private Request(Builder b) {
        this.url = b.url;
    }

    public String url() { return url; }

    public static final class Builder {
        private String url;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Request build() {
            if (url == null) throw new IllegalStateException("url == null");
            return new Request(this);
        }
    }
}
