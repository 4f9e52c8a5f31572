// Stand-in for the key of one panorama tile.
package com.google.android.m4b.maps.render;

public class TileKey {
  public TileKey(String quadKey, int x, int y, int z, int level) {
  }
}
