package unnamed;

import java.io.InputStream;

/** Marks the stream when built, so readers can rewind to its first byte. */
public final class StreamRewinder {
    public final BufferedStream stream;

    public StreamRewinder(InputStream in) {
        stream = new BufferedStream(in);
        stream.mark(5242880);
    }
}
