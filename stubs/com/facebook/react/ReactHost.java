// Stand-in for React Native's com.facebook.react.ReactHost.
package com.facebook.react;

import android.app.Activity;

import com.facebook.react.bridge.ReactContext;

public interface ReactHost {
    /** Null until the host is started. */
    ReactContext getCurrentReactContext();

    void start();

    void onHostResume(Activity activity);

    void onHostPause(Activity activity);

    void onHostDestroy(Activity activity);
}
