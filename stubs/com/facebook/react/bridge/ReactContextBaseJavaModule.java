// Stand-in for React Native's com.facebook.react.bridge.ReactContextBaseJavaModule.
package com.facebook.react.bridge;

import java.util.Map;

/**
 * Unlike React Native's class, this has no getCurrentActivity or other inherited module members.
 */
public abstract class ReactContextBaseJavaModule {
    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactApplicationContext = reactContext;
    }

    public final ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }

    public abstract String getName();

    /** Constants exported to JS; none by default. */
    public Map<String, Object> getConstants() {
        return null;
    }

    public void initialize() {
    }

    public void invalidate() {
    }
}
