// Stand-in for OkHttp's okhttp3.internal.connection.RealCall: runs the request on a worker thread
// through HttpURLConnection, honouring the client's proxy, its redirect flags (redirects are
// followed here, up to 20, so a change of scheme is allowed only with followSslRedirects) and its
// Dns (for direct plain-HTTP connections the looked-up address is connected to; HTTPS and proxied
// requests let java.net resolve the name). cancel() disconnects; the callback then gets a failure.
package okhttp3.internal.connection;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class RealCall implements Call {
    private static final int MAX_FOLLOW_UPS = 20;

    private final OkHttpClient client;
    private final Request request;
    private final AtomicBoolean executed = new AtomicBoolean();
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;

    public RealCall(OkHttpClient client, Request originalRequest, boolean forWebSocket) {
        this.client = client;
        this.request = originalRequest;
    }

    @Override
    public void enqueue(Callback responseCallback) {
        if (!executed.compareAndSet(false, true)) throw new IllegalStateException("Already Executed");
        Thread worker = new Thread(() -> {
            Response response;
            try {
                response = execute();
            } catch (IOException e) {
                responseCallback.onFailure(this, canceled ? new IOException("Canceled", e) : e);
                return;
            }
            try {
                responseCallback.onResponse(this, response);
            } catch (IOException ignored) {
                // As in OkHttp, a failure inside onResponse is the callback's own; onFailure is not called.
            }
        }, "OkHttp " + request.url());
        worker.setDaemon(true);
        worker.start();
    }

    private Response execute() throws IOException {
        URL url = new URL(request.url());
        for (int followUps = 0; ; followUps++) {
            if (canceled) throw new IOException("Canceled");
            HttpURLConnection conn = open(url);
            connection = conn;
            conn.setInstanceFollowRedirects(false);
            int code = conn.getResponseCode();
            if (canceled) {
                conn.disconnect();
                throw new IOException("Canceled");
            }
            String location = conn.getHeaderField("Location");
            if (client.followRedirects() && location != null && code >= 300 && code < 400 && code != 304) {
                URL next = new URL(url, location);
                if (next.getProtocol().equals(url.getProtocol()) || client.followSslRedirects()) {
                    if (followUps == MAX_FOLLOW_UPS) throw new ProtocolException("Too many follow-up requests: " + (followUps + 1));
                    conn.disconnect();
                    url = next;
                    continue;
                }
            }
            InputStream stream = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (stream == null) stream = new ByteArrayInputStream(new byte[0]);
            return new Response(code, conn.getResponseMessage(), new ResponseBody(stream, conn.getContentLengthLong()));
        }
    }

    private HttpURLConnection open(URL url) throws IOException {
        Proxy proxy = client.proxy();
        boolean direct = proxy == null || proxy.type() == Proxy.Type.DIRECT;
        URL target = url;
        if (direct && client.dns() != Dns.SYSTEM) {
            List<InetAddress> addresses = client.dns().lookup(url.getHost());
            if (addresses.isEmpty()) throw new UnknownHostException(client.dns() + " returned no addresses for " + url.getHost());
            if ("http".equals(url.getProtocol())) {
                target = new URL("http", addresses.get(0).getHostAddress(), url.getPort(), url.getFile());
            }
        }
        return (HttpURLConnection) (proxy != null ? target.openConnection(proxy) : target.openConnection());
    }

    @Override
    public void cancel() {
        canceled = true;
        HttpURLConnection conn = connection;
        if (conn != null) conn.disconnect();
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }
}
