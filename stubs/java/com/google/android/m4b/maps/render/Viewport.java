// Stand-in for the panorama renderer's moving viewport.
package com.google.android.m4b.maps.render;

public interface Viewport {
  float getFraction();

  float getDeltaX();

  float getDeltaZ();
}
