/*
 * Stand-in for Google Play services' PutDataMapRequest: create(path) starts a request,
 * getDataMap() is its map, asPutDataRequest() the item to put.
 */
package com.google.android.gms.wearable;

public class PutDataMapRequest {
    private final String path;
    private final DataMap map = new DataMap();

    private PutDataMapRequest(String path) {
        this.path = path;
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(path);
    }

    public DataMap getDataMap() {
        return map;
    }

    public DataItem asPutDataRequest() {
        return new DataItem(path, map.copy());
    }
}
