/*
 * Stand-in for Google Play services' DataMap: putInt and putBoolean put, containsKey tells whether
 * the key is there, getBoolean and getInt read.
 */
package com.google.android.gms.wearable;

import android.os.Bundle;

public class DataMap {
    private final Bundle values = new Bundle();

    public void putInt(String key, int value) {
        values.putInt(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.putBoolean(key, value);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public boolean getBoolean(String key) {
        return values.getBoolean(key);
    }

    public int getInt(String key) {
        return values.getInt(key);
    }

    DataMap copy() {
        DataMap copy = new DataMap();
        copy.values.putAll(values);
        return copy;
    }
}
