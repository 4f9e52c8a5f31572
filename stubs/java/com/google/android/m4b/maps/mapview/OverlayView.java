// Stand-in for the map engine's overlay renderer.
package com.google.android.m4b.maps.mapview;

public interface OverlayView {
}
