// Stand-in for the map engine's camera model of a map view.
package com.google.android.m4b.maps.mapview;

import com.google.android.m4b.maps.projection.CameraPosition;

public interface MapModel {
  void setController(MapController controller);

  void setLayerManager(LayerManager layerManager);

  CameraPosition getCameraPosition();
}
