// Stand-in for the map engine's level of an indoor structure.
package com.google.android.m4b.maps.model;

import com.google.android.m4b.maps.ident.FeatureState;
import com.google.android.m4b.maps.ident.key.FeatureId;

public interface StructureLevel {
  FeatureState getState();

  int getGroupId();

  FeatureId getKey();
}
