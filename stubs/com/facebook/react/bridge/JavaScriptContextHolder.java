// Stand-in for React Native's com.facebook.react.bridge.JavaScriptContextHolder (the JS runtime
// pointer; 0 when no runtime exists).
package com.facebook.react.bridge;

public class JavaScriptContextHolder {
    private final long context;

    public JavaScriptContextHolder(long context) {
        this.context = context;
    }

    public long get() {
        return context;
    }
}
