// Stand-in for the map engine's label colour schemes.
package com.google.android.m4b.maps.mapview;

public class ColorScheme {
  public static final Color PRIMARY = new Color(), SECONDARY = new Color(), DEFAULT = new Color();

  public static class Color {
  }
}
