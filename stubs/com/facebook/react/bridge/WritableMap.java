// Stand-in for React Native's com.facebook.react.bridge.WritableMap.
package com.facebook.react.bridge;

/**
 * Lacks React Native's putBoolean, putNull, putMap, putArray and merge.
 */
public interface WritableMap extends ReadableMap {
    void putInt(String key, int value);

    void putString(String key, String value);

    void putDouble(String key, double value);
}
