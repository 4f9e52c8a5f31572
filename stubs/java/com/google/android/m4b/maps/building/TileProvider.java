// Stand-in for the map engine's provider of building tiles.
package com.google.android.m4b.maps.building;

import com.google.android.m4b.maps.feature.Layer;
import com.google.android.m4b.maps.ident.FeatureRef;

import java.util.Collection;
import java.util.Collections;

public interface TileProvider {
  Collection<TileOverlay> NO_TILES = Collections.emptyList();

  Collection<TileOverlay> getTiles(Layer layer);

  boolean hasFeature(FeatureRef feature);

  void addListener(TileProviderListener listener);

  void removeListener(TileProviderListener listener);
}
