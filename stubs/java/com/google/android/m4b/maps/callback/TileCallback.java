// Stand-in for the map engine's callback of a tile request.
package com.google.android.m4b.maps.callback;

import com.google.android.m4b.maps.feature.Feature;
import com.google.android.m4b.maps.feature.Layer;

public interface TileCallback {
  void onTileResult(Layer key, int event, Feature tiles);
}
