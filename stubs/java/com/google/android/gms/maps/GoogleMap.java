// Stands in for Play services' GoogleMap, only for the map type constants InputMapFragment reads (the same values as the maps API's).
package com.google.android.gms.maps;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;
}
