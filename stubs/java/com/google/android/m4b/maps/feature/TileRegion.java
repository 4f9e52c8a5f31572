// Stand-in for the map engine's region of tiles.
package com.google.android.m4b.maps.feature;

public class TileRegion {
  private final Bounds bounds;

  TileRegion(Bounds bounds) {
    this.bounds = bounds;
  }

  public static TileRegion of(Bounds bounds) {
    return new TileRegion(bounds);
  }

  public boolean contains(Bounds b) {
    return bounds.contains(b.min) && bounds.contains(b.max);
  }
}
