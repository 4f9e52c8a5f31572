// Stand-in for the panorama renderer's texture cache.
package com.google.android.m4b.maps.render;

public interface TextureCache {
  int get(TileKey key);
}
