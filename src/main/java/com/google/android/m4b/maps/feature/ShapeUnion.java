/*
 * Combines any number of shapes into one, keeping a running bounding box. Points and point
 * sequences are tested against that box first and then against each member in turn. A shared
 * sentinel Bounds stands for "empty", both for a new union and for shapes that must be skipped.
 */
package com.google.android.m4b.maps.feature;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A {@code Shape} which is the union of the specified {@code Shape}s.
 */
public final class ShapeUnion implements Shape {

  /**
   * The sentinel is compared by reference, never by value, and is shared by every empty union.
   */
  private static Bounds EMPTY_BOUNDS;

  static {
    MapPoint2 corner = new MapPoint2(Integer.MIN_VALUE, Integer.MIN_VALUE);
    EMPTY_BOUNDS = new Bounds(corner, corner);
  }

  private List<Shape> shapes;
  private Bounds bounds;

  public ShapeUnion() {
    shapes = Lists.newArrayList();
    bounds = EMPTY_BOUNDS;
  }

  public ShapeUnion(int expectedSize) {
    shapes = Lists.newArrayListWithExpectedSize(expectedSize);
    bounds = EMPTY_BOUNDS;
  }

  public ShapeUnion(Shape... others) {
    this(Arrays.asList(others));
  }

  /**
   * Presizes the list and then routes each shape through addShape, so the sentinel and bounds
   * rules also apply to the constructor arguments.
   */
  private ShapeUnion(Collection<? extends Shape> previouslyUnknownShapes) {
    this(previouslyUnknownShapes.size());
    for (Shape shape : previouslyUnknownShapes) {
      addShape(shape);
    }
  }

  /**
   * Adds a shape to the union.
   */
  public void addShape(Shape newShape) {
    Bounds newBounds = newShape.getBounds();
    // A shape with the empty bounds is not added.
    if (newBounds == EMPTY_BOUNDS) {
      return;
    }
    if (this.bounds == EMPTY_BOUNDS) {
      // The first bounds are copied so that later include calls grow this union's box without
      // changing the added shape's bounds.
      this.bounds = new Bounds(MapPoint2.copy(newBounds.min), MapPoint2.copy(newBounds.max));
    } else {
      this.bounds.include(newBounds);
    }
    shapes.add(newShape);
  }

  @Override
  public Bounds getBounds() {
    // An empty union returns the shared sentinel itself.
    return this.bounds;
  }

  @Override
  public boolean containsPoint(MapPoint2 p) {
    // The bounding-box test rejects most points before any member is checked; a union with no
    // members always returns false.
    if (!this.bounds.containsPoint(p)) {
      return false;
    }
    for (int i = 0; i < shapes.size(); i++) {
      if (shapes.get(i).containsPoint(p)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean intersects(PointSequence otherShape) {
    Bounds otherBounds = otherShape.getBounds();
    if (!this.bounds.intersects(otherBounds)) {
      return false;
    }
    for (int i = 0; i < shapes.size(); i++) {
      if (shapes.get(i).intersects(otherShape)) {
        return true;
      }
    }
    return false;
  }

}
