// Stand-in for OkHttp's okhttp3.ResponseBody over the connection's stream.
package okhttp3;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class ResponseBody implements Closeable {
    private final InputStream stream;
    private final long contentLength;

    public ResponseBody(InputStream stream, long contentLength) {
        this.stream = stream;
        this.contentLength = contentLength;
    }

    public InputStream byteStream() { return stream; }

    /** -1 when unknown. */
    public long contentLength() { return contentLength; }

    @Override
    public void close() {
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }
}
