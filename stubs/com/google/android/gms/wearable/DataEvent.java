/*
 * Stand-in for Google Play services' DataEvent: getDataItem() is the item.
 */
package com.google.android.gms.wearable;

public class DataEvent {
    private final DataItem item;

    DataEvent(DataItem item) {
        this.item = item;
    }

    public DataItem getDataItem() {
        return item;
    }
}
