// Stand-in for the map engine's selected level of a building.
package com.google.android.m4b.maps.ident;

import com.google.android.m4b.maps.ident.key.FeatureId;
import com.google.android.m4b.maps.model.PartReference;

public class FeatureState implements PartReference {
  private final FeatureId key;
  private final int level;

  public FeatureState(FeatureId key, int level) {
    this.key = key;
    this.level = level;
  }

  public FeatureId getKey() {
    return key;
  }

  @Override
  public com.google.android.m4b.maps.model.FeatureId.Category getCategory() {
    return new com.google.android.m4b.maps.model.FeatureId.Category(key.high, key.low);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof FeatureState && ((FeatureState) o).key.equals(key) && ((FeatureState) o).level == level;
  }

  @Override
  public int hashCode() {
    return key.hashCode() + level;
  }
}
