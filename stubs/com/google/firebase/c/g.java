/*
 * Stand-in for Firebase's StorageReference (com.google.firebase.c.g): one stored file; a() opens it.
 */
package com.google.firebase.c;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class g {
    private final String bucket, path;

    g(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public InputStream a() throws IOException {
        String dir = System.getProperty("firebase.storage.dir");
        if (dir == null) throw new IOException("No storage folder is set (firebase.storage.dir)");
        return new FileInputStream(new File(new File(dir, bucket), path));
    }

    @Override
    public String toString() {
        return "gs://" + bucket + path;
    }
}
