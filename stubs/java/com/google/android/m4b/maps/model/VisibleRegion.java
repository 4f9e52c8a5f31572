// Stands in for the maps SDK's VisibleRegion: the bounds the map view shows.
package com.google.android.m4b.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
