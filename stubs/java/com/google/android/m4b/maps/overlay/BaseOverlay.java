// Stand-in for the map engine's base map overlay.
package com.google.android.m4b.maps.overlay;

import com.google.android.m4b.maps.mapview.Overlay;

public interface BaseOverlay extends Overlay {
}
