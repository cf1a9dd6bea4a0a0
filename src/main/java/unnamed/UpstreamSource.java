package unnamed;

import java.io.IOException;

/** A byte source read into a sink: the count read, or -1 at the end. */
public interface UpstreamSource {
    long read(SinkBuffer sink, long byteCount) throws IOException;
}
