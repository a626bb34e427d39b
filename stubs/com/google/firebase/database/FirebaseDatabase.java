/*
 * Stand-in for Firebase's realtime database (FirebaseDatabase). The server is not
 * rebuilt: the tree is read from the JSON file that the system property firebase.database.file
 * names. getInstance() is the database, getReference(path) a reference.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
