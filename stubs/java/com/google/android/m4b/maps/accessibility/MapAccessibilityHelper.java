// Stand-in for the map engine's accessibility helper of a map view.
package com.google.android.m4b.maps.accessibility;

import android.support.v4.view.AccessibilityDelegateCompat;
import android.view.MotionEvent;

import com.google.android.m4b.maps.mapview.LayerManager;
import com.google.android.m4b.maps.mapview.MapView;
import com.google.android.m4b.maps.projection.Projection;

public class MapAccessibilityHelper extends AccessibilityDelegateCompat {
  public MapAccessibilityHelper(MapView view, LayerManager layerManager, Projection projection) {
  }

  public void resetFocus() {
  }

  public boolean dispatchHoverEvent(MotionEvent event) {
    return false;
  }
}
