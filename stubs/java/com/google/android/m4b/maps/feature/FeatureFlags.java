// Stand-in for the map engine's feature kinds.
package com.google.android.m4b.maps.feature;

public enum FeatureFlags {
  HIGHLIGHTABLE, SECTIONED, BUILDING_TILES, FEATURE_TILES, DEFAULT
}
