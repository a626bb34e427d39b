/*
 * Stand-in for Google Play services' DataMapItem (com.google.android.gms.wearable.j): the map of a
 * data item.
 */
package com.google.android.gms.wearable;

public class j {
    private final i map;

    private j(i map) {
        this.map = map;
    }

    public static j a(g item) {
        return new j(item.map);
    }

    public i a() {
        return map;
    }
}
