// Stands in for Play services' Wearable: the entry points of the in-memory data layer.
package com.google.android.gms.wearable;

public final class Wearable {
    public static final Object API = new Object();
    public static final DataApi DataApi = new DataApi();
    public static final MessageApi MessageApi = new MessageApi();
}
