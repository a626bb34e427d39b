/*
 * Stand-in for Google Play services' Wearable entry point (com.google.android.gms.wearable.o):
 * a is the data API, l the key of the Wearable API.
 */
package com.google.android.gms.wearable;

public class o {
    public static final d a = new d();
    public static final Object l = "Wearable.API";
}
