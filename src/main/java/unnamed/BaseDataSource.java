/*
 * Base for byte sources that report each read's life to transfer listeners. A subclass calls
 * onOpenStart when open begins, onOpenComplete once the spec is open, onBytesRead after each read
 * and onClose when closing. The spec saved by onOpenComplete is the one later events carry, and
 * isNetwork, fixed at construction, goes to every callback.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;

/** Tells its transfer listeners when a read opens, moves bytes and closes. */
public abstract class BaseDataSource {
    public interface TransferListener {
        void onTransferInitializing(BaseDataSource source, boolean isNetwork);

        void onTransferStart(BaseDataSource source, DataSpec dataSpec, boolean isNetwork);

        void onBytesTransferred(BaseDataSource source, DataSpec dataSpec, boolean isNetwork, int bytes);

        void onTransferEnd(BaseDataSource source, DataSpec dataSpec, boolean isNetwork);
    }

    public final boolean isNetwork;
    public final ArrayList<TransferListener> listeners = new ArrayList<>();
    public DataSpec dataSpec;

    public BaseDataSource(boolean isNetwork) {
        this.isNetwork = isNetwork;
    }

    public void addTransferListener(TransferListener listener) {
        listeners.add(listener);
    }

    public abstract long open(DataSpec dataSpec) throws IOException;

    public abstract int read(byte[] buffer, int offset, int length) throws IOException;

    public abstract Uri getUri();

    public abstract void close() throws IOException;

    protected final void onOpenStart() {
        for (TransferListener listener : listeners) listener.onTransferInitializing(this, isNetwork);
    }

    protected final void onOpenComplete(DataSpec dataSpec) {
        this.dataSpec = dataSpec;
        for (TransferListener listener : listeners) listener.onTransferStart(this, dataSpec, isNetwork);
    }

    protected final void onBytesRead(int bytes) {
        for (TransferListener listener : listeners) listener.onBytesTransferred(this, dataSpec, isNetwork, bytes);
    }

    protected final void onClose() {
        // dataSpec is cleared before notifying, so later onBytesRead calls no longer carry the
        // closed spec; end listeners still receive it.
        DataSpec spec = dataSpec;
        dataSpec = null;
        for (TransferListener listener : listeners) listener.onTransferEnd(this, spec, isNetwork);
    }
}
