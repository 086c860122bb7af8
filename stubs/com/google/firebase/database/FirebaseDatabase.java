// Replacement for the Firebase Realtime Database (firebase-database is not served, and its server
// cannot be had here): not the real SDK. One tree of values held by this process, as the server holds it.
package com.google.firebase.database;

import com.google.gson.JsonObject;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** The whole tree; guarded by this object. */
    JsonObject root = new JsonObject();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
