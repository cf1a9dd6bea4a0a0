// Stand-in for React Native's com.facebook.react.uimanager.ThemedReactContext (views are built on it).
package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {
    public ThemedReactContext(Context base) {
        super(base);
    }
}
