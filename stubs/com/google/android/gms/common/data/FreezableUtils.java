/*
 * Stand-in for Google Play services' FreezableUtils.
 */
package com.google.android.gms.common.data;

import java.util.ArrayList;

public class FreezableUtils {
    /** A copy of the items, safe to keep after the buffer is released. */
    public static <T> ArrayList<T> freezeIterable(Iterable<T> items) {
        ArrayList<T> list = new ArrayList<>();
        for (T item : items) list.add(item);
        return list;
    }
}
