// Stand-in for React Native's com.facebook.react.bridge.JavaOnlyArray: a list-backed ReadableArray.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Only a few of React Native's JavaOnlyArray members exist here: there is no getDouble, getString,
 * getType or any push method.
 */
public class JavaOnlyArray implements ReadableArray {
    private final List<Object> backing;

    private JavaOnlyArray(List<Object> values) {
        this.backing = values;
    }

    public static JavaOnlyArray of(Object... values) {
        return new JavaOnlyArray(new ArrayList<>(Arrays.asList(values)));
    }

    public Object get(int index) { return backing.get(index); }

    @Override public int size() { return backing.size(); }
    @Override public ReadableMap getMap(int index) { return (ReadableMap) backing.get(index); }
    @Override public int getInt(int index) { return ((Number) backing.get(index)).intValue(); }
    @Override public boolean getBoolean(int index) { return (Boolean) backing.get(index); }
    @Override public ArrayList<Object> toArrayList() { return (ArrayList<Object>) JavaOnlyMap.plain(this); }
    @Override public String toString() { return backing.toString(); }
}
