package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a stream to its end through one reused buffer. */
public final class ByteStreams {
    private final byte[] buffer = new byte[16384];

    public synchronized void copy(InputStream from, OutputStream to) throws IOException {
        int read;
        while ((read = from.read(buffer)) != -1) {
            to.write(buffer, 0, read);
        }
    }
}
