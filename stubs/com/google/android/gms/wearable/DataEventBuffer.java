/*
 * Stand-in for Google Play services' DataEventBuffer.
 */
package com.google.android.gms.wearable;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Has no release(), unlike Play services' buffer, which needs releasing.
 */
public class DataEventBuffer implements Iterable<DataEvent> {
    private final List<DataEvent> events;

    DataEventBuffer(DataEvent... events) {
        this.events = java.util.Arrays.asList(events);
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return Collections.unmodifiableList(events).iterator();
    }
}
