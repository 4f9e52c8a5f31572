// Stand-in for the map engine's indoor building.
package com.google.android.m4b.maps.indoor;

import com.google.android.m4b.maps.model.PartReference;
import com.google.android.m4b.maps.model.Structure;

import java.util.List;

public interface IndoorBuilding extends Structure {
  List<? extends IndoorPart> getParts();

  int indexOfPart(PartReference key);
}
