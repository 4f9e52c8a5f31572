// Stand-in for the map engine's projection scale: world units per radian.
package com.google.android.m4b.maps.feature;

public class Projection {
  public static float getScale(float pixelScale) {
    return 1.708913188941079E08f;
  }
}
