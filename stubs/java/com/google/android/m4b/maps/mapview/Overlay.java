// Stand-in for the map engine's overlay drawn over a map view.
package com.google.android.m4b.maps.mapview;

import com.google.android.m4b.maps.feature.MapPoint2;
import com.google.android.m4b.maps.projection.Projection;

public interface Overlay {
  boolean acceptsTaps();

  boolean onSingleTap(float x, float y, Projection projection);

  boolean onTap(float x, float y, MapPoint2 point, Projection projection);

  boolean onLongPress(float x, float y, MapPoint2 point, Projection projection);

  boolean onDoubleTap(float x, float y, MapPoint2 point, Projection projection);

  boolean onHold(float x, float y, Projection projection);

  boolean requestFocusAt(float x, float y, Projection projection);

  boolean isEventDraggable();

  void onFocusCleared();

  interface OverlayCallback {
  }
}
