// Stand-in for the map engine's listener to tile loads.
package com.google.android.m4b.maps.mapview;

public interface TileListener {
}
