// Stand-in for the map engine's managed tile provider; it provides no tiles.
package com.google.android.m4b.maps.building;

import com.google.android.m4b.maps.feature.Layer;
import com.google.android.m4b.maps.ident.FeatureRef;

import java.util.Collection;

class ManagedTileProvider implements TileProvider {
  @Override
  public Collection<TileOverlay> getTiles(Layer layer) {
    return NO_TILES;
  }

  @Override
  public boolean hasFeature(FeatureRef feature) {
    return false;
  }

  @Override
  public void addListener(TileProviderListener listener) {
  }

  @Override
  public void removeListener(TileProviderListener listener) {
  }
}
