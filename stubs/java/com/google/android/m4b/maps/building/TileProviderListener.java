// Stand-in for the map engine's listener to tile provider changes.
package com.google.android.m4b.maps.building;

public interface TileProviderListener {
  void onTilesChanged();
}
