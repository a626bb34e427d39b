/*
 * Stand-in for Firebase's ValueEventListener (com.google.firebase.database.i).
 */
package com.google.firebase.database;

public interface i {
    void a(a snapshot);

    void a(b error);
}
