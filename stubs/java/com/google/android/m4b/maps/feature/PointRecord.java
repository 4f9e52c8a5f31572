// Stand-in for the map engine's point record of a label.
package com.google.android.m4b.maps.feature;

import java.io.DataInput;
import java.io.IOException;

public class PointRecord {
  private final MapPoint2 point;

  PointRecord(MapPoint2 point) {
    this.point = point;
  }

  public static PointRecord read(DataInput in, Layer layer) throws IOException {
    return new PointRecord(MapPoint2.readPoint(in, layer));
  }

  public MapPoint2 getPoint() {
    return point;
  }

  public int getSerializedSize() {
    return 0;
  }
}
