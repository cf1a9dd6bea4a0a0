// Stand-in for OkHttp's okhttp3.Response (status, headers and a streaming body).
package okhttp3;

import java.io.Closeable;
import java.util.List;
import java.util.Map;

public final class Response implements Closeable {
    private final Request request;
    private final int code;
    private final String message;
    private final Map<String, List<String>> headers;
    private final ResponseBody body;

    public Response(Request request, int code, String message, Map<String, List<String>> headers, ResponseBody body) {
        this.request = request;
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
    }

    public Request request() { return request; }
    public int code() { return code; }
    public String message() { return message; }
    public boolean isSuccessful() { return code >= 200 && code < 300; }
    public ResponseBody body() { return body; }

    /** The last value of the header, matched case-insensitively; null when absent. */
    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            List<String> values = e.getValue();
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !values.isEmpty()) return values.get(values.size() - 1);
        }
        return null;
    }

    @Override
    public void close() {
        body.close();
    }
}
