/*
 * Robolectric tests for the Android-facing pieces: a shared network monitor that keeps one
 * connectivity callback registered while any lifecycle wrapper is started, a record written to and
 * read back from a Parcel, and a binder proxy that sends events as one-way transactions. The
 * static NetworkMonitor.instance is cleared before each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fragments that talk to Android: connectivity, parcels and binders. */
@RunWith(RobolectricTestRunner.class)
public class SmallFragmentsAndroidTest {
    @Before
    public void reset() {
        // Clearing the static monitor keeps a registration made in one test from being seen by
        // NetworkMonitor.get(app) in the next.
        NetworkMonitor.instance = null;
    }

    @Test
    public void networkCallbackRegisteredWhileAnyListenerStarted() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkMonitorLifecycle first = new NetworkMonitorLifecycle(app, new ConnectivityListener() { });
        NetworkMonitorLifecycle second = new NetworkMonitorLifecycle(app, new ConnectivityListener() { });
        first.onStart();
        second.onStart();
        // Two started wrappers share one callback, so the count is 1, not 2.
        assertEquals(1, shadowOf(manager).getNetworkCallbacks().size());
        first.onStop();
        // One wrapper is still started, so the monitor stays registered.
        assertTrue(NetworkMonitor.get(app).registered);
        second.onStop();
        // Only the stop of the last started wrapper removes the callback.
        assertTrue(shadowOf(manager).getNetworkCallbacks().isEmpty());
        assertFalse(NetworkMonitor.get(app).registered);
    }

    @Test
    public void recordSurvivesParcelRoundTrip() {
        ParcelableRecord record = new ParcelableRecord("pkg", "acct", "tok", true, 7, null, false);
        Parcel parcel = Parcel.obtain();
        record.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The low 16 bits of the first int written are checked against a fixed value; the position
        // is then reset so the creator reads from the start.
        assertEquals(20293, parcel.readInt() & 0xFFFF);
        parcel.setDataPosition(0);
        ParcelableRecord copy = ParcelableRecord.CREATOR.createFromParcel(parcel);
        // Read position equal to data size shows the creator consumed exactly what writeToParcel
        // wrote.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        assertEquals("pkg", copy.packageName);
        assertEquals("acct", copy.accountId);
        assertEquals("tok", copy.token);
        assertTrue(copy.enabled);
        assertEquals(7, copy.priority);
        assertNull(copy.scope);
        assertFalse(copy.verified);
    }

    @Test
    public void notifyEventIsOneWayCallWithToken() {
        int[] seen = new int[4];
        Binder binder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws unless the proxy wrote the same descriptor token first.
                data.enforceInterface("svc.Callback");
                seen[0] = code;
                seen[1] = flags;
                seen[2] = data.readInt();
                seen[3] = data.readInt();
                return true;
            }
        };
        EventData event = new EventData() {
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(42);
            }
        };
        new RemoteCallbackProxy(binder, "svc.Callback", 0).notifyEvent(event);
        assertEquals(1, seen[0]);
        // The transaction is sent with FLAG_ONEWAY, so the caller does not wait for a reply.
        assertEquals(IBinder.FLAG_ONEWAY, seen[1]);
        // 1 marks a present value, followed by its own fields.
        assertEquals(1, seen[2]);
        // The event's own writeToParcel output follows the presence marker.
        assertEquals(42, seen[3]);
    }
}
