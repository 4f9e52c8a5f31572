package com.google.android.m4b.maps.feature;

/**
 * Geometry utility methods
 */
public final class GeometryUtils {

    /**
     * Computes the orientation of the triangle <code>a</code>, <code>b</code>, <code>c</code> as a sign.
     * Returns -1, 1, or 0 for collinear points.
     */
    public static int orientation(MapPoint2 a, MapPoint2 b, MapPoint2 c) {
        // The products are done in long to avoid int overflow; the result sign is -1, 0 or 1 via
        // the sign bit and the nonzero bit.
        final long lhs = (long)(c.x - a.x) * (long)(c.y - b.y);
        final long rhs = (long)(c.y - a.y) * (long)(c.x - b.x);
        final long m = lhs - rhs;
        return (int)((m >> 63) | (m != 0 ? 1 : 0));
    }

    /**
     * Returns true if the line segment defined by <code>a1</code>-<code>a2</code>
     * intersects the line segment defined by <code>b1</code>-<code>b2</code>.
     */
    public static boolean segmentsIntersect(MapPoint2 a1, final MapPoint2 a2, final MapPoint2 b1, final MapPoint2 b2) {
        final int da_x = a2.x - a1.x;
        final int da_y = a2.y - a1.y;
        final int db_x = b2.x - b1.x;
        final int db_y = b2.y - b1.y;
        final int dc_x = b1.x - a1.x;
        final int dc_y = b1.y - a1.y;
        // The 2D cross product of the two directions; zero means parallel or degenerate segments.
        final long denom = ((long)db_x) * da_y - ((long)db_y) * da_x;
        if (denom == 0) {
            if (dc_x == 0 && dc_y == 0) {
                // coincident start points
                return true;
            }
            final long w = ((long)dc_x) * da_y - ((long)dc_y) * da_x;
            if (w != 0) {
                // parallel but not collinear
                return false;
            } else if (da_x == 0 && da_y == 0) {
                // collinear zero length a
                return isOnSegment(b1, b2, a1);
            } else if (db_x == 0 && db_y == 0) {
                // collinear zero length b
                return isOnSegment(a1, a2, b1);
            } else {
                // lines are collinear, checking for intersection within segment
                return (isOnSegment(a1, a2, b1) ||
                        isOnSegment(a1, a2, b2) ||
                        isOnSegment(b1, b2, a1) ||
                        isOnSegment(b1, b2, a2));
            }
        }
        // s and t are the parametric positions on each segment; both must lie in [0, 1], ends
        // included.
        final double s = (double)((long)da_x * dc_y + (long)-dc_x * da_y) / (double)denom;
        if (s < 0 || s > 1) {
            return false;
        }
        final double t = (double)((long)dc_x * db_y + (long)-db_x * dc_y) / (double)-denom;
        return (t >= 0 && t <= 1);
    }

    /**
     * Computes where the segment <code>b1</code>-<code>b2</code> crosses the
     * line through <code>a1</code>-<code>a2</code>. If they are parallel, an
     * end point of the second segment lying on that line is used.
     *
     * @param a1 start point of first line
     * @param a2 end point of first line
     * @param b1 start point of second line
     * @param b2 end point of second line
     * @param out result receives the calculated intersection point, or one of
     *            the end points if the segments are parallel.
     * @return true if a point was written to <code>out</code>.
     */
    public static boolean intersectSegment(MapPoint2 a1, MapPoint2 a2,
                                           MapPoint2 b1, MapPoint2 b2,
                                           MapPoint2 out) {
        final int dy = a1.y - a2.y;
        final int dx = a2.x - a1.x;
        // Zero when b1-b2 runs parallel to a1-a2; then only an end point lying on the line can be
        // returned.
        final long denom = (long)(b2.x - b1.x) * dy + (long)(b2.y - b1.y) * dx;
        if (denom == 0) {
            final int o1 = orientation(a1, a2, b1);
            final int o2 = orientation(a1, a2, b2);
            if (o1 == 0) {
                out.set(b1);
            } else if (o2 == 0) {
                out.set(b2);
            } else {
                return false;
            }
        } else {
            final long numer = (long)(a1.x - b1.x) * dy + (long)dx * (a1.y - b1.y);
            // f is the position along b1-b2; points off the segment are refused, though the a line
            // is unbounded.
            final double f = numer / (double)denom;
            if (f < 0 || f > 1) {
                return false;
            }
            out.x = (int)(b1.x + (b2.x - b1.x) * f);
            out.y = (int)(f * (b2.y - b1.y) + b1.y);
        }
        return true;
    }

    /**
     * Returns true if the ray from <code>pt</code> towards increasing y
     * crosses the segment <code>v1</code>-<code>v2</code>. The x range of the
     * segment is treated as half-open, so a shared vertex is counted once.
     */
    public static boolean isRayCrossing(final MapPoint2 v1, final MapPoint2 v2, final MapPoint2 pt) {
        final int x1 = v1.x;
        final int y1 = v1.y;
        final int x2 = v2.x;
        final int y2 = v2.y;
        final int x = pt.x;
        final int y = pt.y;
        // Only the x range is half-open; on the y side a segment is skipped only when both ends
        // are at or below pt.
        if (y1 <= y && y2 <= y) {
            // entire segment is below pt
            return false;
        }
        if (x >= x1 && x >= x2) {
            // entire segment is to left of pt
            return false;
        }
        if (x < x1 && x < x2) {
            // entire segment is to right of pt
            return false;
        }
        // initial segment test eliminates coincident cases
        // now do real math
        if (x2 >= x1) {
            // Comparison sign flips with segment direction so no division is needed; long products
            // prevent overflow.
            return (long)(x - x1) * (y2 - y1) > (long)(x2 - x1) * (y - y1);
        } else {
            return (long)(x - x1) * (y2 - y1) < (long)(x2 - x1) * (y - y1);
        }
    }

    public static void sumInto(MapPoint2 a, MapPoint2 b, MapPoint2 out) {
        out.x = a.x + b.x;
        out.y = a.y + b.y;
    }

    public static void diffInto(MapPoint2 a, MapPoint2 b, MapPoint2 out) {
        out.x = a.x - b.x;
        out.y = a.y - b.y;
    }

    public static void midpointInto(MapPoint2 a, MapPoint2 b, MapPoint2 out) {
        // Perform division before addition to avoid int overflow
        out.x = a.x / 2 + b.x / 2;
        out.y = a.y / 2 + b.y / 2;
    }

    public static void perpendicularInto(MapPoint2 pt, float length, MapPoint2 out) {
        // A zero vector has no direction, so the perpendicular falls back to +x with the given
        // length.
        final float hyp = (float)Math.hypot(pt.x, pt.y);
        if (hyp == 0) {
            out.x = (int)length;
            out.y = 0;
        } else {
            final float scale = length / hyp;
            out.x = (int)(-pt.y * scale);
            out.y = (int)(pt.x * scale);
        }
    }

    public static void rotateInto(MapPoint2 pt, MapPoint2 out) {
        // 90 degree rotation: (x, y) -> (-y, x)
        out.x = -pt.y;
        out.y = pt.x;
    }

    public static float bearingTo(MapPoint2 start, MapPoint2 end) {
        return bearing(end.x - start.x, end.y - start.y);
    }

    public static float bearing(int dx, int dy) {
        // Compass style: 0 along +y, 90 along +x, clockwise, in [0, 360).
        float result = 90.f - (float)(Math.atan2(dy, dx) * 180. / Math.PI);
        if (result < 0.f) {
            result += 360.f;
        }
        return result;
    }

    public static long crossProduct(MapPoint2 p1, MapPoint2 p2) {
        return (long)p1.x * p2.y - (long)p1.y * p2.x;
    }

    /**
     * Returns true if collinear point c lies on the segment defined by a-b.
     * Ensures projection of a to c along a-b is positive and that the
     * projection is matched by a-b itself.
     */
    private static boolean isOnSegment(MapPoint2 a, MapPoint2 b, MapPoint2 c) {
        final long of = b.x - a.x;
        final long sf = b.y - a.y;
        // Differences are int before widening, so big coordinates can overflow before the
        // multiply.
        final long projection = (c.x - a.x) * of + (c.y - a.y) * sf;
        return projection >= 0 && (of * of + sf * sf) >= projection;
    }
}
