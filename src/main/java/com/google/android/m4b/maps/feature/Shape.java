package com.google.android.m4b.maps.feature;

/**
 * A closed geometric shape.
 */
public interface Shape {

  /**
   * Gets the bounds of this {@code Shape}.
   */
  Bounds getBounds();

  /**
   * Returns {@code true} if the point is inside the (closed) shape.
   */
  boolean containsPoint(MapPoint2 p);

  /**
   * Tests if the specified point sequence intersects the shape.
   *
   * @param pointSequence the point sequence to test
   * @return {@code true} if the point sequence intersects the shape,
   *     {@code false} otherwise
   */
  public boolean intersects(PointSequence pointSequence);

}
