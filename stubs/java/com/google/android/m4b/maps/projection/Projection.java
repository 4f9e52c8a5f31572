// Stand-in for the map engine's screen projection of a camera; it maps every pixel to the origin.
package com.google.android.m4b.maps.projection;

import com.google.android.m4b.maps.feature.MapPoint2;

public class Projection {
  public static final CameraPosition DEFAULT_CAMERA = new CameraPosition();

  public Projection(CameraPosition camera, int width, int height, float density) {
  }

  public Projection(CameraPosition camera, int width, int height, float density, Object options) {
  }

  public MapPoint2 toMapPoint(float x, float y) {
    return new MapPoint2();
  }
}
