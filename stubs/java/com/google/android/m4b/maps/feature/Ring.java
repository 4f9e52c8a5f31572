// Stand-in for the map engine's polyline or ring of points.
package com.google.android.m4b.maps.feature;

import java.util.ArrayList;
import java.util.List;

public class Ring {
  private final MapPoint2[] points;

  Ring(MapPoint2[] points) {
    this.points = points;
  }

  public Bounds getBounds() {
    return Bounds.fromPoints(points);
  }

  public int size() {
    return points.length;
  }

  public int getNumPoints() {
    return points.length;
  }

  public void getPointInto(int i, MapPoint2 out) {
    out.set(points[i]);
  }

  public void getPoint(int i, MapPoint2 out) {
    out.set(points[i]);
  }

  public void getRelativePoint(int i, MapPoint2 origin, MapPoint2 out) {
    MapPoint2.subtract(points[i], origin, out);
  }

  public boolean isClosed() {
    return points.length > 2 && points[0].equals(points[points.length - 1]);
  }

  public static class Builder {
    private final List<MapPoint2> points = new ArrayList<MapPoint2>();

    public int size() {
      return points.size();
    }

    public boolean append(MapPoint2 p) {
      return (points.isEmpty() || !p.equals(points.get(points.size() - 1))) && points.add(new MapPoint2(p));
    }

    public Ring build() {
      return new Ring(points.toArray(new MapPoint2[points.size()]));
    }

    public void clear() {
      points.clear();
    }
  }
}
