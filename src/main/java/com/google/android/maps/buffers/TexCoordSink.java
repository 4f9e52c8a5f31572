package com.google.android.maps.buffers;

public interface TexCoordSink {
  void ensureCapacity(int expectedCount);

  /**
   * Each pair is stored as it is given.
   */
  void addTexCoord(int sn, int tn);

  void addFloatTexCoord(float sn, float tn);

  void addTexCoordRange(int[] coords, int offset, int length);

  void addTexCoords(int[] coords);

  int getCount();
}
