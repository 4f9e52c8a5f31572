// Stand-in for the map engine's group of building levels shown together.
package com.google.android.m4b.maps.building;

import com.google.android.m4b.maps.ident.key.FeatureId;
import com.google.android.m4b.maps.model.StructureLevel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LevelGroup {
  private final List<FeatureId> keys = new ArrayList<FeatureId>();

  LevelGroup(StructureLevel level) {
    add(level);
  }

  Collection<FeatureId> getKeys() {
    return keys;
  }

  LevelGroup splitOff(FeatureId key) {
    keys.remove(key);
    return this;
  }

  void add(StructureLevel level) {
    keys.add(level.getKey());
  }
}
