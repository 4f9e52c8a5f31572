// Stand-in for the map engine's tile store.
package com.google.android.m4b.maps.store;

import com.google.android.m4b.maps.callback.TileCallback;
import com.google.android.m4b.maps.feature.Feature;
import com.google.android.m4b.maps.feature.Layer;

public interface TileStore {
  void addListener(StoreListener listener);

  void request(Layer key, TileCallback callback);

  interface StoreListener {
    void onCleared();

    void onFeatureLoaded(Feature feature);
  }
}
