package unnamed;

import java.io.IOException;

/** Passes reads to delegate; subclasses override read to watch them. */
public abstract class DelegatingSource implements UpstreamSource {
    protected final UpstreamSource delegate;

    public DelegatingSource(UpstreamSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public long read(SinkBuffer sink, long byteCount) throws IOException {
        return delegate.read(sink, byteCount);
    }
}
