/*
 * Stand-in for Firebase storage. The server is not rebuilt: getReferenceFromUrl(url) maps
 * gs://bucket/path to the file bucket/path under the folder that the system property
 * firebase.storage.dir names.
 */
package com.google.firebase.storage;

import android.net.Uri;

public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReferenceFromUrl(String url) {
        Uri uri = Uri.parse(url);
        if (!"gs".equals(uri.getScheme()) || uri.getAuthority() == null) {
            throw new IllegalArgumentException("Not a gs://bucket/path address: " + url);
        }
        return new StorageReference(uri.getAuthority(), uri.getPath());
    }
}
