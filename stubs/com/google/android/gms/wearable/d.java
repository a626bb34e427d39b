/*
 * Stand-in for Google Play services' DataApi (com.google.android.gms.wearable.d). Phone and watch
 * run in one process here, so the data layer is this object: putting a data item hands it, as a
 * changed event, to every listener that was added and whose client is still connected.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.c;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class d {

    /** Data listener. */
    public interface a {
        void a(f dataEvents);
    }

    /** Data listener, as the phone side names it. */
    public interface b {
        void a(f dataEvents);
    }

    private final Map<a, c> listeners = new LinkedHashMap<>();

    d() {
    }

    /** Puts a data item. */
    public synchronized void a(c client, g item) {
        for (a listener : new ArrayList<>(listeners.keySet())) {
            listener.a(new f(new e(item)));
        }
    }

    /** Adds a data listener. */
    public synchronized void a(c client, a listener) {
        listeners.put(listener, client);
    }

    /** Removes a data listener. */
    public synchronized void b(c client, a listener) {
        listeners.remove(listener);
    }

    /** Drops the listeners added through a client that disconnected. */
    public synchronized void a(c client) {
        listeners.values().removeIf(owner -> owner == client);
    }
}
