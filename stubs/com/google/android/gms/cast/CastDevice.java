// Stand-in for Google Cast's com.google.android.gms.cast.CastDevice: J is the minified
// getFromBundle (the device a media route's extras carry), a the minified device id.
package com.google.android.gms.cast;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class CastDevice implements Parcelable {
    private static final String EXTRA_CAST_DEVICE = "com.google.android.gms.cast.EXTRA_CAST_DEVICE";

    public final String a;

    public CastDevice(String deviceId) {
        this.a = deviceId;
    }

    /** The device stored in the extras, or null when they hold none. */
    public static CastDevice J(Bundle extras) {
        if (extras == null) return null;
        extras.setClassLoader(CastDevice.class.getClassLoader());
        return extras.getParcelable(EXTRA_CAST_DEVICE);
    }

    public void putInBundle(Bundle bundle) {
        bundle.putParcelable(EXTRA_CAST_DEVICE, this);
    }

    @Override public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
    }

    public static final Creator<CastDevice> CREATOR = new Creator<CastDevice>() {
        @Override public CastDevice createFromParcel(Parcel in) { return new CastDevice(in.readString()); }
        @Override public CastDevice[] newArray(int size) { return new CastDevice[size]; }
    };
}
