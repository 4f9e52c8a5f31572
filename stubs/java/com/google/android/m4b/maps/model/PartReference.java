// Stand-in for the map engine's reference to a part (level) of a building.
package com.google.android.m4b.maps.model;

public interface PartReference {
  FeatureId.Category getCategory();
}
