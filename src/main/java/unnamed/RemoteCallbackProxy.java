/*
 * Binder proxy that sends an event to the other side as a one-way transaction with code 1, writing
 * the event data into a parcel from the base class.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class RemoteCallbackProxy extends RemoteProxyBase implements RemoteCallback {
    @Override
    public final void notifyEvent(final EventData eventData) {
        final Parcel obtainParcel = this.obtainParcel();
        ParcelHelper.writeValue(obtainParcel, eventData);
        this.transactOneWay(obtainParcel, 1);
    }

    public RemoteCallbackProxy(final IBinder binder, final String descriptor, final int kind) {
        super(binder, descriptor, kind);
    }
}
