/*
 * Write-side contract for vertex producers: reserve room, append vertices from points or floats
 * and read the count.
 */
package com.google.android.maps.buffers;

import com.google.android.m4b.maps.feature.MapPoint2;

public interface VertexSink {
  void ensureCapacity(int expectedCount);

  void addVertices(MapPoint2 begin, int fixedz);
  
  void addVertices(MapPoint2 begin, int fixedz, byte isCorner);

  void addVertex(float x0, float y0, float z0);

  int getVertexCount();
}
