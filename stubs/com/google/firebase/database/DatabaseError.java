// Replacement for the Firebase Realtime Database (firebase-database is not served, and its server
// cannot be had here): not the real SDK. One tree of values held by this process, as the server holds it.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
