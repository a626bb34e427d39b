/*
 * Stand-in for Google Play services' DataEventBuffer (com.google.android.gms.wearable.f).
 */
package com.google.android.gms.wearable;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class f implements Iterable<e> {
    private final List<e> events;

    f(e... events) {
        this.events = java.util.Arrays.asList(events);
    }

    @Override
    public Iterator<e> iterator() {
        return Collections.unmodifiableList(events).iterator();
    }
}
