/*
 * Stand-in for Firebase's DatabaseReference: child(path) goes down the tree, orderByChild(key)
 * orders the children by that child's value.
 */
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path, null);
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(path + "/" + child);
    }

    public Query orderByChild(String orderByChild) {
        return new Query(path, orderByChild);
    }
}
