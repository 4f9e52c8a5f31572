// Stand-in for the map engine's registry of tile stores; none is available.
package com.google.android.m4b.maps.store;

import com.google.android.m4b.maps.feature.FeatureFlags;

public class TileStores {
  public static boolean isAvailable(FeatureFlags kind) {
    return false;
  }

  public static TileStore get(FeatureFlags kind) {
    return null;
  }
}
