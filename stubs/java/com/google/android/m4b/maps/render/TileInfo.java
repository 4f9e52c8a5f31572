// Stand-in for the description of a panorama's tiles.
package com.google.android.m4b.maps.render;

public class TileInfo {
  public int baseWidth, baseHeight, baseDepth, baseLevel, maxLevels, stateId;
  public float yaw, pitch, tilt;
  public Iterable<TileKey> tiles;
  public String quadKey;
  public boolean suppressed;
}
