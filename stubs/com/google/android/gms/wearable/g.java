/*
 * Stand-in for Google Play services' data item (com.google.android.gms.wearable.g): a path and the
 * map put under it; b() is its Uri.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

public class g {
    private final Uri uri;
    final i map;

    g(String path, i map) {
        this.uri = new Uri.Builder().scheme("wear").authority("local").path(path).build();
        this.map = map;
    }

    public Uri b() {
        return uri;
    }
}
