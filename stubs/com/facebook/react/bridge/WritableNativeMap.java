// Stand-in for React Native's com.facebook.react.bridge.WritableNativeMap: the same map-backed
// JavaOnlyMap, with no native bridge loaded.
package com.facebook.react.bridge;

public class WritableNativeMap extends JavaOnlyMap {
    public WritableNativeMap() {
    }
}
