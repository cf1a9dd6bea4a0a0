// Stand-in for React Native's com.facebook.react.bridge.JavaOnlyArray: a list-backed ReadableArray.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
    @Override public String toString() { return backing.toString(); }
}
