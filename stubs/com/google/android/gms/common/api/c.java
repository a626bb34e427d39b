/*
 * Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api.c). Here the
 * phone side and the watch side run in one process, so connecting needs no remote service: b()
 * connects at once and tells the connection callbacks; c() disconnects and drops the data listeners
 * added through this client.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class c {

    /** Connection callbacks: a(Bundle) connected, a(int) suspended. */
    public interface b {
        void a(Bundle connectionHint);

        void a(int cause);
    }

    /** Told when connecting fails. */
    public interface c_2 {
        void a(ConnectionResult result);
    }

    private final java.util.List<b> callbacks;
    private boolean connected;

    c(java.util.List<b> callbacks) {
        this.callbacks = callbacks;
    }

    /** Connects. */
    public void b() {
        if (connected) return;
        connected = true;
        for (b callback : callbacks) callback.a((Bundle) null);
    }

    /** Disconnects. */
    public void c() {
        connected = false;
        com.google.android.gms.wearable.o.a.a(this);
    }

    /** Whether the client is connected. */
    public boolean d() {
        return connected;
    }

    /** Builder: a(api) adds an API, a(b) and a(c_2) add listeners, b() builds. */
    public static class a {
        private final java.util.List<b> callbacks = new java.util.ArrayList<>();

        public a(Context context) {
        }

        public a a(Object api) {
            return this;
        }

        public a a(b callback) {
            callbacks.add(callback);
            return this;
        }

        public a a(c_2 listener) {
            return this;
        }

        public c b() {
            return new c(callbacks);
        }
    }
}
