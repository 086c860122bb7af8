// Replacement for the Firebase Realtime Database (firebase-database is not served, and its server
// cannot be had here): not the real SDK. One tree of values held by this process, as the server holds it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A path in the tree; values are stored as the JSON tree of their public fields. */
public class DatabaseReference {
    static final Gson GSON = new Gson();

    private final FirebaseDatabase database;
    private final List<String> segments = new ArrayList<>();

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, String.join("/", segments) + "/" + path);
    }

    /** Stores the value under this path, replacing what was there; null removes it. */
    public void setValue(Object value) {
        JsonElement tree = value == null ? null : GSON.toJsonTree(value);
        synchronized (database) {
            if (segments.isEmpty()) {
                database.root = tree != null && tree.isJsonObject() ? tree.getAsJsonObject() : new JsonObject();
                return;
            }
            JsonObject node = database.root;
            for (String segment : segments.subList(0, segments.size() - 1)) {
                JsonElement next = node.get(segment);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    node.add(segment, next);
                }
                node = next.getAsJsonObject();
            }
            String last = segments.get(segments.size() - 1);
            if (tree == null || tree.isJsonNull()) {
                node.remove(last);
            } else {
                node.add(last, tree);
            }
        }
    }

    /** Answers once, on the main looper, with what is stored under this path then. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(read())));
    }

    private JsonElement read() {
        synchronized (database) {
            JsonElement node = database.root;
            for (String segment : segments) {
                if (node == null || !node.isJsonObject()) {
                    return null;
                }
                node = node.getAsJsonObject().get(segment);
            }
            return node == null ? null : node.deepCopy();
        }
    }
}
