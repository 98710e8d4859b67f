// Stand-in for Google Play services' com.google.android.gms.wearable.DataMap: a typed key-value map
// (a missing key reads as false / 0 / null).
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

public class DataMap {

    private final Map<String, Object> values = new HashMap<>();

    public void putAll(DataMap dataMap) {
        values.putAll(dataMap.values);
    }

    public Object remove(String key) {
        return values.remove(key);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putAsset(String key, Asset value) {
        values.put(key, value);
    }

    public void putLongArray(String key, long[] value) {
        values.put(key, value);
    }

    public void putStringArray(String key, String[] value) {
        values.put(key, value);
    }

    /**
     * A value of another type throws ClassCastException here, and a stored null fails on unboxing;
     * Play services logs a warning and returns the default instead.
     */
    public boolean getBoolean(String key) {
        return values.containsKey(key) && (Boolean) values.get(key);
    }

    public long getLong(String key) {
        return values.containsKey(key) ? (Long) values.get(key) : 0L;
    }

    public String getString(String key) {
        return (String) values.get(key);
    }

    public Asset getAsset(String key) {
        return (Asset) values.get(key);
    }

    public long[] getLongArray(String key) {
        return (long[]) values.get(key);
    }

    public String[] getStringArray(String key) {
        return (String[]) values.get(key);
    }
}
