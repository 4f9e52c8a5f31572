// Stand-in for the map engine's overlay that can be dragged.
package com.google.android.m4b.maps.mapview;

public interface DraggableOverlay extends Overlay {
}
