// Stand-in for the map engine's callback of a building request.
package com.google.android.m4b.maps.callback;

import com.google.android.m4b.maps.feature.Building;
import com.google.android.m4b.maps.ident.key.FeatureId;

public interface BuildingCallback {
  void onRouteLoaded(FeatureId key, int status, Building building);
}
