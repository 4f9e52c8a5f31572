// Stand-in for the map engine's tap handling of draggable overlays.
package com.google.android.m4b.maps.mapview;

import com.google.android.m4b.maps.feature.MapPoint2;
import com.google.android.m4b.maps.projection.Projection;

import java.util.ArrayList;

class TouchHandler {
  void reset(boolean clear) {
  }

  boolean handleTap(float x, float y, MapPoint2 point, Projection projection, ArrayList<DraggableOverlay> overlays) {
    return false;
  }
}
