// Stand-in for the map engine's request of the building tiles of one tile.
package com.google.android.m4b.maps.building;

import com.google.android.m4b.maps.feature.Layer;
import com.google.android.m4b.maps.store.BuildingStore;
import com.google.android.m4b.maps.store.TileStore;

import java.util.Collection;

class TileRequest {
  private final Layer key;

  TileRequest(TileStore loader, BuildingStore source, Layer key) {
    this.key = key;
  }

  void load(TileRequestListener listener) {
  }

  Layer getKey() {
    return key;
  }

  interface TileRequestListener {
    void onTileLoaded(TileRequest request, Collection<TileOverlay> tiles);
  }
}
