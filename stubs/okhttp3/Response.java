// Stand-in for OkHttp's okhttp3.Response (status and a streaming body).
package okhttp3;

import java.io.Closeable;

public final class Response implements Closeable {
    private final int code;
    private final String message;
    private final ResponseBody body;

    public Response(int code, String message, ResponseBody body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public int code() { return code; }
    public String message() { return message; }
    public boolean isSuccessful() { return code >= 200 && code < 300; }
    public ResponseBody body() { return body; }

    @Override
    public void close() {
        body.close();
    }
}
