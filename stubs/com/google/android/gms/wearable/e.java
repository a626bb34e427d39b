/*
 * Stand-in for Google Play services' DataEvent (com.google.android.gms.wearable.e): b() is the item.
 */
package com.google.android.gms.wearable;

public class e {
    private final g item;

    e(g item) {
        this.item = item;
    }

    public g b() {
        return item;
    }
}
