// Stand-in for the map engine's raster tiles of one tile.
package com.google.android.m4b.maps.building;

import com.google.android.m4b.maps.feature.RasterFeature;

import java.util.ArrayList;
import java.util.List;

public class TileResult {
  TileResult(List<?> tiles) {
  }

  static class TileResultBuilder {
    private final List<RasterFeature> tiles = new ArrayList<RasterFeature>();

    void add(RasterFeature tile) {
      tiles.add(tile);
    }

    TileResult build() {
      return new TileResult(tiles);
    }
  }
}
