/*
 * Stand-in for Google Play services' DataItem, and for the PutDataRequest that puts one: a path and
 * the map put under it; getUri() is its Uri.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataItem {
    private final Uri uri;
    final DataMap map;

    DataItem(String path, DataMap map) {
        this.uri = new Uri.Builder().scheme("wear").authority("local").path(path).build();
        this.map = map;
    }

    public Uri getUri() {
        return uri;
    }
}
