// Stand-in for React Native's com.facebook.react.bridge.JavaOnlyMap: a LinkedHashMap-backed
// ReadableMap/WritableMap. As in React Native, numbers are kept as Double and a getter of the
// wrong type throws ClassCastException.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * React Native's JavaOnlyMap also has putBoolean, putNull, putMap, putArray, merge and copy. This
 * stub writes only ints, strings and doubles, so booleans, nulls, nested maps and arrays get in
 * only through of.
 */
public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> backing = new LinkedHashMap<>();

    /** Builds a map from alternating keys and values (values: null, Boolean, Number, String, ReadableMap, ReadableArray). */
    public static JavaOnlyMap of(Object... keysAndValues) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            map.backing.put((String) keysAndValues[i], v instanceof Number ? (Object) ((Number) v).doubleValue() : v);
        }
        return map;
    }

    @Override public boolean hasKey(String name) { return backing.containsKey(name); }
    @Override public boolean isNull(String name) { return backing.get(name) == null; }

    @Override
    public ReadableType getType(String name) {
        Object v = backing.get(name);
        if (v == null) return ReadableType.Null;
        if (v instanceof Boolean) return ReadableType.Boolean;
        if (v instanceof Number) return ReadableType.Number;
        if (v instanceof String) return ReadableType.String;
        if (v instanceof ReadableMap) return ReadableType.Map;
        if (v instanceof ReadableArray) return ReadableType.Array;
        throw new IllegalArgumentException("Invalid value " + v + " for key " + name);
    }

    @Override public boolean getBoolean(String name) { return (Boolean) backing.get(name); }
    @Override public double getDouble(String name) { return ((Number) backing.get(name)).doubleValue(); }
    @Override public int getInt(String name) { return ((Number) backing.get(name)).intValue(); }
    @Override public String getString(String name) { return (String) backing.get(name); }
    @Override public ReadableMap getMap(String name) { return (ReadableMap) backing.get(name); }
    @Override public ReadableArray getArray(String name) { return (ReadableArray) backing.get(name); }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        Iterator<String> keys = new ArrayList<>(backing.keySet()).iterator();
        return new ReadableMapKeySetIterator() {
            @Override public boolean hasNextKey() { return keys.hasNext(); }
            @Override public String nextKey() { return keys.next(); }
        };
    }

    /** Nested maps and arrays become HashMap and ArrayList, as React Native's native maps do. */
    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : backing.entrySet()) out.put(e.getKey(), plain(e.getValue()));
        return out;
    }

    static Object plain(Object v) {
        if (v instanceof ReadableMap) return ((ReadableMap) v).toHashMap();
        if (v instanceof ReadableArray) {
            ReadableArray a = (ReadableArray) v;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < a.size(); i++) list.add(plain(a instanceof JavaOnlyArray ? ((JavaOnlyArray) a).get(i) : a.getMap(i)));
            return list;
        }
        return v;
    }

    @Override public void putInt(String key, int value) { backing.put(key, (double) value); }
    @Override public void putString(String key, String value) { backing.put(key, value); }
    @Override public void putDouble(String key, double value) { backing.put(key, value); }

    @Override public boolean equals(Object o) { return o instanceof JavaOnlyMap && backing.equals(((JavaOnlyMap) o).backing); }
    @Override public int hashCode() { return backing.hashCode(); }
    @Override public String toString() { return backing.toString(); }
}
