// Stand-in for the map engine's axis-aligned box.
package com.google.android.m4b.maps.feature;

public class Bounds extends PointSequence {
  public final MapPoint2 min, max;

  public Bounds(MapPoint2 min, MapPoint2 max) {
    this.min = min;
    this.max = max;
  }

  public static Bounds fromPoints(MapPoint2[] points) {
    Bounds b = new Bounds(new MapPoint2(points[0]), new MapPoint2(points[0]));
    for (MapPoint2 p : points) {
      b.include(new Bounds(p, p));
    }
    return b;
  }

  public boolean contains(MapPoint2 p) {
    return p.x >= min.x && p.x <= max.x && p.y >= min.y && p.y <= max.y;
  }

  @Override
  public boolean containsPoint(MapPoint2 p) {
    return contains(p);
  }

  public void include(Bounds b) {
    min.setXY(Math.min(min.x, b.min.x), Math.min(min.y, b.min.y));
    max.setXY(Math.max(max.x, b.max.x), Math.max(max.y, b.max.y));
  }

  public boolean intersects(Bounds b) {
    return b.min.x <= max.x && b.max.x >= min.x && b.min.y <= max.y && b.max.y >= min.y;
  }

  public MapPoint2 getCenter() {
    return new MapPoint2((min.x + max.x) / 2, (min.y + max.y) / 2);
  }

  @Override
  public int size() {
    return 4;
  }

  @Override
  public MapPoint2 getCorner(int i) {
    return new MapPoint2(i == 1 || i == 2 ? max.x : min.x, i < 2 ? min.y : max.y);
  }

  @Override
  public Bounds getBounds() {
    return this;
  }
}
