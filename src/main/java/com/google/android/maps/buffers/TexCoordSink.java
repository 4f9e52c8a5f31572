/*
 * Write-side contract for texture coordinates: reserve capacity, append pairs and read how many
 * were added.
 */
package com.google.android.maps.buffers;

public interface TexCoordSink {
  void ensureCapacity(int expectedCount);

  void addCoord(int sn, int tn);

  void addCoord(float sn, float tn);

  void addCoords(int[] coords, int offset, int length);

  void addCoords(int[] coords);

  int getCount();
}
