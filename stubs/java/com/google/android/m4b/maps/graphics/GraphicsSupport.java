// Stand-in for the map engine's graphics capability check.
package com.google.android.m4b.maps.graphics;

public class GraphicsSupport {
  public static boolean isRgb888Supported() {
    return true;
  }
}
