// Stand-in for React Native's com.facebook.react.bridge.ReadableArray (JavaOnlyArray implements it).
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    int size();

    ReadableMap getMap(int index);

    int getInt(int index);

    boolean getBoolean(int index);

    ArrayList<Object> toArrayList();
}
