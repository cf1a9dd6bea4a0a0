// Stand-in for react-native-google-mobile-ads' io.invertase.googlemobileads.ReactNativeGoogleMobileAdsBannerAdViewManager.
// No ad service runs: it records the events it is asked to send and grants nothing.
package io.invertase.googlemobileads;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BannerView;
import unnamed.PaidValue;

public class ReactNativeGoogleMobileAdsBannerAdViewManager {
    /** {BannerView, event name, payload} per sendEvent call. */
    public final List<Object[]> sentEvents = new CopyOnWriteArrayList<>();

    public void sendEvent(BannerView view, String name, WritableMap payload) {
        sentEvents.add(new Object[]{view, name, payload});
    }

    public WritableMap paidEventPayload(PaidValue value, Object responseInfo) {
        WritableMap payload = Arguments.createMap();
        payload.putString("value", String.valueOf(value));
        payload.putString("responseInfo", String.valueOf(responseInfo));
        return payload;
    }
}
