/*
 * Stand-in for Firebase's DatabaseReference (com.google.firebase.database.d): a(child) goes down
 * the tree, b(key) orders the children by that child's value.
 */
package com.google.firebase.database;

public class d extends g {

    d(String path) {
        super(path, null);
    }

    public d a(String child) {
        return new d(path + "/" + child);
    }

    public g b(String orderByChild) {
        return new g(path, orderByChild);
    }
}
