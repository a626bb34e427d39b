/*
 * Stand-in for Firebase's Query. addValueEventListener(listener) reads the node at the
 * path from the database file and hands the snapshot to the listener on the main thread, or an
 * error when no file is set or it can't be read; removeEventListener(listener) removes the listener.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

public class Query {
    final String path;
    final String orderByChild;
    private final Set<ValueEventListener> listeners = new HashSet<>();

    Query(String path, String orderByChild) {
        this.path = path;
        this.orderByChild = orderByChild;
    }

    public void addValueEventListener(final ValueEventListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) return;
                String file = System.getProperty("firebase.database.file");
                if (file == null) {
                    listener.onCancelled(new DatabaseError("No database file is set (firebase.database.file)"));
                    return;
                }
                String[] keys = path.split("/");
                Object node;
                try {
                    node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
                    for (String key : keys) {
                        node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
                    }
                } catch (Exception e) {
                    listener.onCancelled(new DatabaseError("Cannot read " + file + ": " + e));
                    return;
                }
                listener.onDataChange(new DataSnapshot(keys[keys.length - 1], node, orderByChild));
            }
        });
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
