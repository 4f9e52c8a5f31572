// Stand-in for the map engine's building tile drawn over the map.
package com.google.android.m4b.maps.building;

import com.google.android.m4b.maps.feature.Bounds;

import java.util.Collection;

public class TileOverlay {
  static Collection<TileOverlay> clip(Collection<TileOverlay> tiles, Bounds bounds) {
    return tiles;
  }
}
