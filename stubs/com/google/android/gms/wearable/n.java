/*
 * Stand-in for Google Play services' PutDataMapRequest (com.google.android.gms.wearable.n):
 * a(path) starts a request, a() is its map, b() the item to put.
 */
package com.google.android.gms.wearable;

public class n {
    private final String path;
    private final i map = new i();

    private n(String path) {
        this.path = path;
    }

    public static n a(String path) {
        return new n(path);
    }

    public i a() {
        return map;
    }

    public g b() {
        return new g(path, map.copy());
    }
}
