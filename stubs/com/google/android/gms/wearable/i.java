/*
 * Stand-in for Google Play services' DataMap (com.google.android.gms.wearable.i): a(key, value)
 * puts, a(key) tells whether the key is there, c(key) reads a boolean and d(key) an int.
 */
package com.google.android.gms.wearable;

import android.os.Bundle;

public class i {
    private final Bundle values = new Bundle();

    public void a(String key, int value) {
        values.putInt(key, value);
    }

    public void a(String key, boolean value) {
        values.putBoolean(key, value);
    }

    public boolean a(String key) {
        return values.containsKey(key);
    }

    public boolean c(String key) {
        return values.getBoolean(key);
    }

    public int d(String key) {
        return values.getInt(key);
    }

    i copy() {
        i copy = new i();
        copy.values.putAll(values);
        return copy;
    }
}
