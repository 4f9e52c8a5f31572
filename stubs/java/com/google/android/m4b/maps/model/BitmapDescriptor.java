// Stands in for the maps SDK's BitmapDescriptor: the drawable resource of a marker icon.
package com.google.android.m4b.maps.model;

public final class BitmapDescriptor {
    /**
     * The SDK's BitmapDescriptor exposes no resource id.
     */
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
