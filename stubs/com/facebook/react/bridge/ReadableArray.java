// Stand-in for React Native's com.facebook.react.bridge.ReadableArray (JavaOnlyArray implements it).
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    ReadableMap getMap(int index);
}
