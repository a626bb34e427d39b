/*
 * Stand-in for Google Play services' DataApi. Phone and watch run in one process here, so the data
 * layer is this object: putting a data item hands it, as a changed event, to every listener that
 * was added and whose client is still connected.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataApi {

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    private final Map<DataListener, GoogleApiClient> listeners = new LinkedHashMap<>();

    DataApi() {
    }

    public synchronized void putDataItem(GoogleApiClient client, DataItem item) {
        for (DataListener listener : new ArrayList<>(listeners.keySet())) {
            listener.onDataChanged(new DataEventBuffer(new DataEvent(item)));
        }
    }

    public synchronized void addListener(GoogleApiClient client, DataListener listener) {
        listeners.put(listener, client);
    }

    public synchronized void removeListener(GoogleApiClient client, DataListener listener) {
        listeners.remove(listener);
    }

    /** Drops the listeners added through a client that disconnected. */
    public synchronized void removeListeners(GoogleApiClient client) {
        listeners.values().removeIf(owner -> owner == client);
    }
}
