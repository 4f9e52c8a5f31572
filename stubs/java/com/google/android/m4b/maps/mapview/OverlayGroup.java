// Stand-in for the map engine's choice of GL surface formats.
package com.google.android.m4b.maps.mapview;

public class OverlayGroup {
  public OverlayGroup(OverlayStyle[] styles) {
  }

  public static class OverlayStyle {
    public OverlayStyle(int red, int green, int blue, int alpha, int depth, int stencil) {
    }

    public void setRequired(boolean required) {
    }
  }
}
