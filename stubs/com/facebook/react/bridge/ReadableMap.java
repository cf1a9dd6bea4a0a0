// Stand-in for React Native's com.facebook.react.bridge.ReadableMap (JavaOnlyMap implements it).
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * React Native's interface also has getDynamic and getEntryIterator, which are absent here.
 */
public interface ReadableMap {
    boolean hasKey(String name);

    boolean isNull(String name);

    ReadableType getType(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    ReadableMap getMap(String name);

    ReadableArray getArray(String name);

    ReadableMapKeySetIterator keySetIterator();

    HashMap<String, Object> toHashMap();
}
