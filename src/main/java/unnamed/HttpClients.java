package unnamed;

import okhttp3.OkHttpClient;

/** The app's base HTTP client; variants are built from it with newBuilder(). */
public final class HttpClients {
    public static final OkHttpClient base = new OkHttpClient(new OkHttpClient.Builder());
}
