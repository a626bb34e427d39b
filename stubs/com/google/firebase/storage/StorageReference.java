/*
 * Stand-in for Firebase's StorageReference: one stored file; openStream() opens it.
 */
package com.google.firebase.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StorageReference {
    private final String bucket, path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    /**
     * Firebase has no openStream(); its getStream() returns a download task.
     */
    public InputStream openStream() throws IOException {
        String dir = System.getProperty("firebase.storage.dir");
        if (dir == null) throw new IOException("No storage folder is set (firebase.storage.dir)");
        return new FileInputStream(new File(new File(dir, bucket), path));
    }

    @Override
    public String toString() {
        return "gs://" + bucket + path;
    }
}
