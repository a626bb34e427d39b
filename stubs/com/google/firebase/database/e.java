/*
 * Stand-in for Firebase's realtime database (com.google.firebase.database.e). The server is not
 * rebuilt: the tree is read from the JSON file that the system property firebase.database.file
 * names. a() is the database, a(path) a reference.
 */
package com.google.firebase.database;

public class e {
    private static final e instance = new e();

    public static e a() {
        return instance;
    }

    public d a(String path) {
        return new d(path);
    }
}
