// Stand-in for the map engine's store of indoor buildings; it stays empty.
package com.google.android.m4b.maps.store;

import com.google.android.m4b.maps.callback.BuildingCallback;
import com.google.android.m4b.maps.feature.Building;
import com.google.android.m4b.maps.feature.BuildingPart;
import com.google.android.m4b.maps.ident.key.FeatureId;

public class BuildingStore {
  private static final BuildingStore INSTANCE = new BuildingStore();

  public static BuildingStore getInstance() {
    return INSTANCE;
  }

  public boolean isRequested(FeatureId key) {
    return false;
  }

  public void request(FeatureId key, BuildingCallback callback) {
  }

  public Building getBuilding(FeatureId key) {
    return null;
  }

  public BuildingPart getPart(FeatureId key) {
    return null;
  }
}
