/*
 * Stand-in for Firebase's DatabaseError.
 */
package com.google.firebase.database;

/**
 * No getMessage() or getCode() here, unlike Firebase.
 */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
