// Stands in for Play services' DataMap: typed values by key; a copy shares no lists with the original.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DataMap {
    private final Map<String, Object> values = new HashMap<String, Object>();

    public DataMap() {
    }

    DataMap(DataMap dataMap) {
        for (Map.Entry<String, Object> entry : dataMap.values.entrySet()) {
            Object value = entry.getValue();
            values.put(entry.getKey(), value instanceof ArrayList ? new ArrayList<Object>((ArrayList<?>) value) : value);
        }
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String key, T defaultValue) {
        // A key holding a value of another type makes the caller's unboxing or return throw
        // ClassCastException in this stub; Play services' DataMap logs a warning and returns the
        // default instead.
        return values.containsKey(key) ? (T) values.get(key) : defaultValue;
    }

    public int getInt(String key) {
        return get(key, 0);
    }

    public double getDouble(String key) {
        return get(key, 0.0);
    }

    public boolean getBoolean(String key) {
        return get(key, false);
    }

    public ArrayList<Integer> getIntegerArrayList(String key) {
        return get(key, null);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putStringArray(String key, String[] value) {
        values.put(key, value);
    }

    public void putIntegerArrayList(String key, ArrayList<Integer> value) {
        values.put(key, value);
    }

    public void putStringArrayList(String key, ArrayList<String> value) {
        values.put(key, value);
    }

    public void putAsset(String key, Asset value) {
        values.put(key, value);
    }
}
