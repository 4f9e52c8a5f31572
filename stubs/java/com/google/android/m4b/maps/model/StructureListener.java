// Stand-in for the map engine's listener to indoor structure changes.
package com.google.android.m4b.maps.model;

public interface StructureListener {
  void onStateChanged();

  void onStructureChanged(Structure structure);
}
