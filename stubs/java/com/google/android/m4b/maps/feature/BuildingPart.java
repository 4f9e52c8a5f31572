// Stand-in for the map engine's level of a building, read from a proto.
package com.google.android.m4b.maps.feature;

import com.google.android.m4b.maps.ident.FeatureState;
import com.google.android.m4b.maps.ident.key.FeatureId;
import com.google.android.m4b.maps.indoor.IndoorPart;
import com.google.android.m4b.maps.proto.ProtoBuf;

import java.util.List;

public class BuildingPart implements IndoorPart {
  public static BuildingPart read(ProtoBuf proto) {
    return null;
  }

  public com.google.android.m4b.maps.model.FeatureId.Category getCategory() {
    return null;
  }

  public List<FeatureId> getKeys() {
    return null;
  }

  @Override
  public FeatureState getState() {
    return null;
  }

  @Override
  public int getGroupId() {
    return 0;
  }

  @Override
  public FeatureId getKey() {
    return null;
  }
}
