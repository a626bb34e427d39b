/*
 * Stand-in for Firebase's DatabaseError (com.google.firebase.database.b).
 */
package com.google.firebase.database;

public class b {
    private final String message;

    b(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
