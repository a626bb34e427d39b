/*
 * Stand-in for Firebase storage (com.google.firebase.c.c). The server is not rebuilt: a(url) maps
 * gs://bucket/path to the file bucket/path under the folder that the system property
 * firebase.storage.dir names.
 */
package com.google.firebase.c;

import android.net.Uri;

public class c {
    private static final c instance = new c();

    public static c a() {
        return instance;
    }

    public g a(String url) {
        Uri uri = Uri.parse(url);
        if (!"gs".equals(uri.getScheme()) || uri.getAuthority() == null) {
            throw new IllegalArgumentException("Not a gs://bucket/path address: " + url);
        }
        return new g(uri.getAuthority(), uri.getPath());
    }
}
