// Stand-in for the map engine's indoor structure.
package com.google.android.m4b.maps.model;

import com.google.android.m4b.maps.ident.key.FeatureId;

public interface Structure {
  FeatureId getCategory();

  StructureLevel getPart(PartReference key);

  int getPartIndex();

  boolean isVisible();
}
