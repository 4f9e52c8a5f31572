// Stand-in for the panorama camera.
package com.google.android.m4b.maps.panorama;

public interface PanoramaCamera {
  float getFieldOfView();

  float[] getViewMatrix();

  float getZoom();

  float getYaw();

  float getTilt();
}
