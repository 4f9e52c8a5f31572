package com.google.android.m4b.maps.feature;

import java.util.ArrayList;
import java.util.List;

/**
 * Clips polygons against a ring, splitting them where they cross the ring's
 * edges.
 */
public final class PolygonSplitter {
  
  /**
   * A list of coordinates representing the indices into an array.
   */
  static final class IndexList {
    private int[] indices;
    private int size;
    
    /**
     * Constructs an empty {@link IndexList} with the specified initial
     * capacity.
     * 
     * @param initialCapacity the initial capacity of the list
     */
    private IndexList(int initialCapacity) {
      indices = new int[initialCapacity];
      size = 0;
    }
    
    /**
     * Constructs an empty {@link IndexList} with an initial capacity of sixteen.
     */
    IndexList() {
      this(16);
    }

    /**
     * Appends the specified index to the end of this list.
     * 
     * @param i the index to be appended to this list
     */
    final void add2(int i) {
      // Capacity doubles when full, so an initial capacity of zero would never grow.
      if (size == indices.length) {
        int[] temp = new int[2 * indices.length];
        System.arraycopy(indices, 0, temp, 0, indices.length);
        indices = temp;
      }
      indices[size++] = i;
    }

    /**
     * Returns an array containing all of the elements in this list in
     * proper sequence (from first to last element).
     * 
     * <p>The returned array will be "safe" in that no references to it
     * are maintained by this list. The caller is thus free to modify the
     * returned array.
     * 
     * @return an array containing the elements of this list in proper
     *     sequence
     */
    final int[] toArray() {
      int[] temp = new int[size];
      System.arraycopy(indices, 0, temp, 0, size);
      return temp;
    }

    /**
     * Clears all indices from this list.
     */
    final void clear() {
      // Keeps the backing array so the list can be reused without reallocating.
      this.size = 0;
    }

    /**
     * Returns the number of indices in this list.
     */
    final int count() {
      return this.size;
    }
  }

  /**
   * Builders and index lists are reused across calls; only the first outCount entries belong to
   * the current split.
   */
  private final ArrayList<Ring.Builder> segments = new ArrayList<Ring.Builder>();
  private final ArrayList<IndexList> indexLists = new ArrayList<IndexList>();
  private PointSequence ring;
  private MapPoint2[] edges;
  private int ringCount;
  private int outCount;
  private boolean hasIndices;

  public PolygonSplitter(PointSequence ring) {
    this.setRing(ring);
  }

  private void setRing(PointSequence ring) {
    this.ring = ring;
    this.ringCount = ring.size();
    // One scratch point per ring edge, holding the previous point seen at that edge during the
    // recursion.
    this.edges = new MapPoint2[this.ringCount];
    for (int i = 0; i < this.edges.length; ++i) {
      this.edges[i] = new MapPoint2();
    }
  }

  /**
   * Splits a polygon into multiple polygons anywhere it intersects with the ring.
   *
   * <p>A polygon whose bounds lie inside the ring is returned unchanged. A
   * polygon whose bounds do not meet the ring is not returned at all. Otherwise
   * the parts of the polygon inside the ring are returned as separate polygons.
   *
   * @param input The polygon to be split
   * @param output A list to be appended with the split polygons
   */
  public void split(Ring input, List<Ring> output) {
    // Per-call state is reset so earlier splits do not leak into this one.
    this.outCount = 0;
    this.hasIndices = false;
    
    Bounds bounds = input.getBounds();
    if (!this.ring.intersects(bounds)) {
      // The clipping ring and the polygon's bounding box don't overlap, so no part of the
      // polygon is copied to the output list.
      return;
    }
    if (this.ring.containsShape(bounds)) {
      // The bounding box of this polygon lies inside the clipping ring, so the polygon is
      // copied to the output list without clipping.
      output.add(input);

      if (this.hasIndices) {
        ((List<int[]>) null).add(null);
      }
      return;
    }

    MapPoint2 point = new MapPoint2();
    int count = input.size();
    int indexStart = 0;

    input.getPointInto(indexStart, point);
    int indexOffset = this.hasIndices ? ((int[]) null)[0] : 0;
    // The first point starts a new part; later points continue the current one unless an edge
    // crossing starts another.
    this.splitEdge(0, point, indexOffset, true);
    for (int j = indexStart + 1; j < count; j++) {
      input.getPointInto(j, point);
      indexOffset = this.hasIndices ? ((int[]) null)[j] : 0;
      this.splitEdge(0, point, indexOffset, false);
    }

    for (int j = 0; j < this.outCount; j++) {
      Ring.Builder segment = this.segments.get(j);
      // Segments with fewer than two points are dropped.
      if (segment.size() > 1) {
        output.add(segment.build());
      }
      // Builders are cleared after use so they can be refilled on the next call.
      segment.clear();
      if (this.hasIndices) {
        IndexList indexList = this.indexLists.get(j);
        if (indexList.count() > 1) {
          ((List<int[]>) null).add(indexList.toArray());
        }
        indexList.clear();
      }
    }

  }

  /**
   * Recursively splits one segment of the polygon at each intersection with each edge in the
   * ring.
   * @param ringIndex the index of the edge in the ring being considered
   * @param point the point to be added, either an input polygon point, or an intersection point
   * @param index the index to be added for this point
   * @param newPart whether to force a new polygon be created for this point
   */
  private void splitEdge(int ringIndex, MapPoint2 point, int index, boolean newPart) {
    // Past the last ring edge the point has survived every clip and is appended to the current
    // output part.
    if (ringIndex == this.ringCount) {
      if (newPart) {
        // A new builder is allocated only when all existing ones are already in use.
        if (this.outCount == this.segments.size()) {
          this.segments.add(new Ring.Builder());
          this.indexLists.add(new IndexList());
        }
        this.outCount++;
      }
      if (this.segments.get(this.outCount - 1).append(point)) {
        if (this.hasIndices) {
          this.indexLists.get(this.outCount - 1).add2(index);
        }
      }
    } else {
      MapPoint2 prev, next;
      // Edge 0 runs from the last corner to the first, closing the ring.
      if (ringIndex == 0) {
        prev = this.ring.getLastCorner();
        next = this.ring.getCorner(0);
      } else {
        prev = this.ring.getCorner(ringIndex - 1);
        next = this.ring.getCorner(ringIndex);
      }
      // A non-negative orientation counts as inside this edge, so points on the edge are kept.
      if (GeometryUtils.orientation(prev, next, point) >= 0) {
        if (!newPart) {
          // Moving from outside to inside: the crossing point is emitted first and begins a new
          // part.
          if (GeometryUtils.orientation(prev, next, this.edges[ringIndex]) < 0) {
            MapPoint2 intersection = new MapPoint2();
            GeometryUtils.intersectSegment(prev, next, point, this.edges[ringIndex], intersection);
            this.splitEdge(ringIndex + 1, intersection, index, true);
          }
        }
        this.splitEdge(ringIndex + 1, point, index, newPart);
      } else {
        if (!newPart) {
          // Moving from inside to outside: the crossing point ends the current part and the
          // outside point is dropped.
          if (GeometryUtils.orientation(prev, next, this.edges[ringIndex]) >= 0) {
            MapPoint2 intersection = new MapPoint2();
            GeometryUtils.intersectSegment(prev, next, this.edges[ringIndex], point, intersection);
            this.splitEdge(ringIndex + 1, intersection, index, false);
          }
        }
      }
      // Remembers this point as the previous one for the next segment at this edge.
      this.edges[ringIndex].set(point);
    }
  }
}
