// Stand-in for the panorama renderer's host, which fetches tiles.
package com.google.android.m4b.maps.render;

public interface RenderHost {
  void requestTile(Listener listener, TileKey key, boolean now);

  interface Listener {
  }
}
