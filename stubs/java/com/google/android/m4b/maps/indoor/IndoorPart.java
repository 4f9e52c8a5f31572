// Stand-in for the map engine's level of an indoor building.
package com.google.android.m4b.maps.indoor;

import com.google.android.m4b.maps.model.StructureLevel;

public interface IndoorPart extends StructureLevel {
}
