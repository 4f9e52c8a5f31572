// Stand-in for the map engine's closed shape given by its corners.
package com.google.android.m4b.maps.feature;

public abstract class PointSequence implements Shape {
  public abstract int size();

  public MapPoint2 getPoint(int i) {
    return getCorner(i);
  }

  public MapPoint2 getCorner(int i) {
    return getPoint(i);
  }

  public MapPoint2 getLastCorner() {
    return getCorner(size() - 1);
  }

  public boolean containsShape(PointSequence other) {
    for (int i = 0; i < other.size(); i++) {
      if (!containsPoint(other.getCorner(i))) {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean intersects(PointSequence other) {
    return getBounds().intersects(other.getBounds());
  }
}
