// Stands in for the maps SDK's BitmapDescriptorFactory: icons from drawable resources.
package com.google.android.m4b.maps.model;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
