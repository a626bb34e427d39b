/*
 * Stand-in for Firebase's DataSnapshot: getKey(), getValue(), exists(), child(path) and
 * getChildren(), the children ordered as Firebase orders them by a
 * child: those without it first, then numbers, then strings, ties by key.
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;
    private final String orderByChild;

    DataSnapshot(String key, Object value, String orderByChild) {
        this.key = key;
        this.value = value == JSONObject.NULL ? null : value;
        this.orderByChild = orderByChild;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    /**
     * A slash in the name stays in one key here, while Firebase's child("a/b") goes down two
     * levels.
     */
    public DataSnapshot child(String child) {
        return new DataSnapshot(child, value instanceof JSONObject ? ((JSONObject) value).opt(child) : null, null);
    }

    /** The value: a String, Number or Boolean, or a map of the children's values. */
    public Object getValue() {
        if (!(value instanceof JSONObject)) return value;
        Map<String, Object> map = new LinkedHashMap<>();
        for (DataSnapshot child : getChildren()) map.put(child.key, child.getValue());
        return map;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                children.add(child(keys.next()));
            }
        }
        Collections.sort(children, (x, y) -> {
            int byOrder = 0;
            if (orderByChild != null) {
                Object xo = x.child(orderByChild).value, yo = y.child(orderByChild).value;
                byOrder = Integer.compare(rank(xo), rank(yo));
                if (byOrder == 0 && xo instanceof Number) byOrder = Double.compare(((Number) xo).doubleValue(), ((Number) yo).doubleValue());
                else if (byOrder == 0 && xo instanceof String) byOrder = ((String) xo).compareTo((String) yo);
            }
            return byOrder != 0 ? byOrder : x.key.compareTo(y.key);
        });
        return children;
    }

    private static int rank(Object orderValue) {
        if (orderValue == null) return 0;
        if (orderValue instanceof Number) return 2;
        if (orderValue instanceof String) return 3;
        // Booleans tie here and fall back to the key, while Firebase puts false before true.
        return orderValue instanceof Boolean ? 1 : 4;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + getValue() + " }";
    }
}
