/*
 * Stand-in for Google Play services' Wearable entry point: DataApi is the data API, API the key of
 * the Wearable API.
 */
package com.google.android.gms.wearable;

public class Wearable {
    public static final DataApi DataApi = new DataApi();
    public static final Object API = "Wearable.API";
}
