// Stand-in for Fresco's com.facebook.imageutils.BitmapUtil (only its INSTANCE is read).
package com.facebook.imageutils;

public final class BitmapUtil {
    public static final BitmapUtil INSTANCE = new BitmapUtil();

    private BitmapUtil() {
    }
}
