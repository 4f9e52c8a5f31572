// Stand-in for the map engine's handle of a map layer.
package com.google.android.m4b.maps.mapview;

public interface LayerHandle {
}
