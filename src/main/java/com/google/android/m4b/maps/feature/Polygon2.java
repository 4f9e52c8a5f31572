/*
 * Closed polygon over a vertex array that answers point-in-polygon queries with a bounding-box
 * reject followed by even-odd ray casting.
 */
package com.google.android.m4b.maps.feature;

import java.util.Arrays;

/**
 * A polygon given by its vertices; the last vertex connects back to the first.
 */
public final class Polygon2 extends PointSequence {
    private MapPoint2[] points;
    /**
     * Computed on the first getBounds call and then reused; volatile makes a stored value visible
     * to other threads.
     */
    private volatile Bounds index;

    /**
     * @param points the vertices of the polygon
     */
    public Polygon2(MapPoint2[] points) {
        this.points = points;
    }

    @Override
    public final int size() {
        return points.length;
    }

    @Override
    public final MapPoint2 getPoint(int i) {
        return points[i];
    }

    @Override
    public final Bounds getBounds() {
        if (index == null) {
            index = Bounds.fromPoints(points);
        }
        return index;
    }

    @Override
    public final boolean containsPoint(MapPoint2 pt) {
        if (!getBounds().contains(pt)) {
            return false;
        }

        final int n = points.length;
        // Starting from the last vertex makes the first edge tested the closing edge back to
        // vertex 0.
        MapPoint2 v1 = points[n - 1];
        int crossings = 0;
        for (int i = 0; i < n; ++i) {
            final MapPoint2 v2 = points[i];
            if (GeometryUtils.isRayCrossing(v1, v2, pt)) {
                ++crossings;
            }
            v1 = v2;
        }
        // An odd number of edge crossings means the point is inside.
        return (crossings & 0x1) == 1;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(points);
    }

    @Override
    public final boolean equals(Object obj) {

        if (this == obj) {
            return true;
        } else if (obj instanceof Polygon2) {
            final Polygon2 other = (Polygon2)obj;
            // Equality depends on vertex order, so the same ring starting at a different vertex is
            // unequal.
            return Arrays.equals(points, other.points);

        }
        return false;
    }
}
