// Stands in for the maps SDK's CameraUpdate: a camera change, worked out against the map's size when applied.
package com.google.android.m4b.maps;

import com.google.android.m4b.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition camera, int width, int height);
}
