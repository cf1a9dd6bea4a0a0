// Stand-in for Glide's minified com.bumptech.glide.a (Glide); c is the minified with(Context),
// giving one request manager per context.
package com.bumptech.glide;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

import unnamed.ImageRequestManager;

public final class a {
    private static final Map<Context, ImageRequestManager> managers = new WeakHashMap<>();

    private a() {
    }

    public static synchronized ImageRequestManager c(Context context) {
        ImageRequestManager manager = managers.get(context);
        if (manager == null) {
            manager = new ImageRequestManager(context);
            managers.put(context, manager);
        }
        return manager;
    }
}
