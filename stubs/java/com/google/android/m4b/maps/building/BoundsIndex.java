// Stand-in for the map engine's index of building bounds; it holds none.
package com.google.android.m4b.maps.building;

import com.google.android.m4b.maps.feature.Layer;
import com.google.android.m4b.maps.feature.TileRegion;
import com.google.android.m4b.maps.ident.FeatureRef;

import java.io.IOException;
import java.io.Reader;
import java.util.Collection;

class BoundsIndex {
  static BoundsIndex parse(Reader in, TileRegion region) throws IOException {
    return new BoundsIndex();
  }

  Collection<TileOverlay> getTiles(Layer layer) {
    return TileProvider.NO_TILES;
  }

  boolean contains(FeatureRef feature) {
    return false;
  }
}
