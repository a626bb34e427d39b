/*
 * Stand-in for FirebaseUI's FirebaseImageLoader (com.b.a.a.a.a): the image loader's source of
 * storage references, reading each stored file.
 */
package com.b.a.a.a;

import com.google.firebase.c.g;

import java.io.IOException;
import java.io.InputStream;

public class a {
    public InputStream a(g reference) throws IOException {
        return reference.a();
    }
}
