// Stand-in for React Native's com.facebook.react.bridge.ReactApplicationContext. There is no JS
// runtime: the context holder answers 0 and the catalyst instance has a plain call-invoker holder.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    private final JavaScriptContextHolder jsContextHolder = new JavaScriptContextHolder(0L);
    private final CatalystInstance catalystInstance = new CatalystInstance();

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public JavaScriptContextHolder getJavaScriptContextHolder() {
        return jsContextHolder;
    }

    public CatalystInstance getCatalystInstance() {
        return catalystInstance;
    }
}
