/*
 * Represents a four-cornered ring whose bounds are computed once when it is built. Quad.of fixes
 * the corner order, and the point and shape tests walk the four edges in that stored order.
 */
package com.google.android.m4b.maps.feature;

import java.util.Arrays;

/**
 * A four-sided polygon.
 */
public final class Quad extends PointSequence {

  private Bounds bounds;
  private MapPoint2[] corners;

  protected Quad(MapPoint2[] corners) {
    this.corners = corners;
    this.bounds = Bounds.fromPoints(corners);
  }

  public static Quad of(MapPoint2 corner1, MapPoint2 corner2,
                        MapPoint2 corner3, MapPoint2 corner4) {
    MapPoint2[] corners = new MapPoint2[4];
    corners[0] = corner1;
    corners[1] = corner2;
    // The third and fourth arguments are stored swapped, so getThirdCorner returns corner4 and
    // getFourthCorner returns corner3.
    corners[2] = corner4;
    corners[3] = corner3;
    return new Quad(corners);
  }

  @Override
  public int size() {
    return 4;
  }

  @Override
  public MapPoint2 getCorner(int index) {
    return corners[index];
  }

  @Override
  public MapPoint2 getLastCorner() {
    return corners[3];
  }

  @Override
  public Bounds getBounds() {
    return bounds;
  }

  public MapPoint2 getThirdCorner() {
    return corners[2];
  }

  public MapPoint2 getFourthCorner() {
    return corners[3];
  }

  /**
   * Hash and equality depend on the stored corner order, so the same four points in a different
   * order are unequal.
   */
  @Override
  public int hashCode() {
    return Arrays.hashCode(corners);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (o instanceof Quad) {
      Quad other = (Quad) o;
      return Arrays.equals(this.corners, other.corners);
    }
    return false;
  }

  @Override
  public boolean containsPoint(MapPoint2 p) {
    int crosses = 0;
    if (GeometryUtils.isRayCrossing(corners[0], corners[1], p)) {
      crosses++;
    }
    if (GeometryUtils.isRayCrossing(corners[1], corners[2], p)) {
      crosses++;
    }
    if (GeometryUtils.isRayCrossing(corners[2], corners[3], p)) {
      crosses++;
    }
    if (GeometryUtils.isRayCrossing(corners[3], corners[0], p)) {
      crosses++;
    }
    // A point counts as inside only when exactly one of the four edges reports a ray crossing;
    // zero, two or more crossings count as outside.
    return crosses == 1;
  }

  @Override
  public boolean containsShape(PointSequence otherShape) {
    // The bounds test is a quick rejection; the shape is then contained only if every one of its
    // corners passes containsPoint.
    if (!this.bounds.intersects(otherShape.getBounds())) {
      return false;
    }
    for (int i = 0; i < otherShape.size(); i++) {
      if (!containsPoint(otherShape.getCorner(i))) {
        return false;
      }
    }

    return true;
  }

  @Override
  public String toString() {
    return "[" + corners[0] + "," + corners[1] + "," + corners[2] + "," + corners[3] + "]";
  }

}
