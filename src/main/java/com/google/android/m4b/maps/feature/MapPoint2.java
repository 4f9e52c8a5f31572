/*
 * Integer map point with a z component, used both as a value and as a mutable output buffer.
 * Static factories turn degrees into x and y with a Mercator formula, and getLatitude and
 * getLongitude invert it; readPoint and the readPointsInto methods decode stream shorts using a
 * projection's shift and origin. Many static helpers write into a caller's out point, while plus,
 * minus, lerp and cross return new points. x wraps with period 2^30 into [-2^29, 2^29), and
 * wrapInto clamps y into that range.
 */
package com.google.android.m4b.maps.feature;

import com.google.android.m4b.maps.proto.ProtoMessage;

import java.io.DataInput;
import java.io.IOException;
import java.util.Locale;

public final class MapPoint2 implements Comparable<MapPoint2> {
    int x;
    int y;
    /**
     * The two-argument constructor and every setXY call leave z at 0.
     */
    int z;

    public MapPoint2() {
    }

    public MapPoint2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public MapPoint2(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public MapPoint2(final MapPoint2 point) {
        this.x = point.x;
        this.y = point.y;
        this.z = point.z;
    }

    /**
     * E7, E6 and E5 inputs are degrees times 10^7, 10^6 and 10^5; for example, latE6 37422000
     * becomes 37.422 degrees before projection.
     */
    public static MapPoint2 fromE7(int latE7, int lngE7) {
        return fromLatLng(latE7 * 1e-07,
                          lngE7 * 1e-07);
    }

    public static MapPoint2 fromE6(int latE6, int lngE6) {
        return fromLatLng(latE6 * 1e-06,
                          lngE6 * 1e-06);
    }

    public static MapPoint2 fromE5(int latE5, int lngE5) {
        return fromLatLng(latE5 * 1e-05,
                          lngE5 * 1e-05);
    }

    public static MapPoint2 fromLatLng(double lat, double lng) {
        MapPoint2 point = new MapPoint2();
        // Mercator: y is ln(tan(pi/4 + lat/2)) and x is longitude in radians, both multiplied by
        // the same scale and rounded; setXY zeroes z.
        double lat_rad_div2 = lat * 0.017453292519943295 * 0.5;
        double log_tan_lat_div2 = Math.log(Math.tan(lat_rad_div2 + Math.PI * 0.25));
        point.setXY((int)Math.round(0.017453292519943295 * lng * 1.708913188941079E08),
                    (int)Math.round(log_tan_lat_div2 * 1.708913188941079E08));
        return point;
    }

    public static MapPoint2 fromProto(ProtoMessage geometryPoint) {
        return fromLatLng(geometryPoint.getDouble(1), geometryPoint.getDouble(2));
    }

    public final int getLatitudeE6() {
        return (int)Math.round(getLatitude()*1e6);
    }

    public final double getLatitude() {
        // Inverts fromLatLng's y: 2·(atan(exp(y·s)) − pi/4) in degrees, where s is the reciprocal
        // of the scale used there, so y 0 gives 0 degrees.
        return (Math.atan(Math.exp(y * 5.8516723170686385e-09)) - Math.PI * 0.25) * 2. * 57.29577951308232;
    }

    public final int getLongitudeE6() {
        return (int)Math.round(getLongitude()*1e6);
    }

    public final double getLongitude() {
        // x is not wrapped first, so the loops fold any number of whole turns back into [-180,
        // 180].
        double longitude = x * 5.8516723170686385e-09 * 57.29577951308232;
        while (longitude > 180.) {
            longitude -= 360.;
        }
        while (longitude < -180.) {
            longitude += 360.;
        }

        return longitude;
    }

    public static double metersPerPixelAt(double latitude) {
        // Grows as 1/cos(latitude): at 60 degrees the value is twice the value at the equator.
        return 5.36870912E08 /
               (2.0015115070354454E07 * Math.cos(0.017453292519943295 * latitude));
    }

    public final double getMetersPerPixel() {
        return metersPerPixelAt(getLatitude());
    }

    public static MapPoint2 copy(MapPoint2 src) {
        return new MapPoint2(src.x, src.y, src.z);
    }

    public static MapPoint2 readPoint(DataInput is, Layer proj) throws IOException {
        // A negative shift shifts the stored shorts right by its magnitude, otherwise left, and
        // the origin is added afterwards; for shift 2 and origin 1000, a stored 5 gives 5·4 + 1000
        // = 1020.
        if (proj.shift < 0) {
            final int shift = -proj.shift;
            return new MapPoint2((is.readShort() >> shift) + proj.originX,
                                 (is.readShort() >> shift) + proj.originY);
        } else {
            final int shift = proj.shift;
            return new MapPoint2((is.readShort() << shift) + proj.originX,
                                 (is.readShort() << shift) + proj.originY);
        }
    }

    /**
     * i is a point index: the point fills idx[3i..3i+2] with z set to 0, the same layout copyInto
     * writes.
     */
    static void readPointsInto(DataInput is, Layer proj, int[] idx,
                            int i) throws IOException {
        i *= 3;
        if (proj.shift < 0) {
            final int shift = -proj.shift;
            idx[i++] = (is.readShort() >> shift) + proj.originX;
            idx[i++] = (is.readShort() >> shift) + proj.originY;
            idx[i++] = 0;
        } else {
            final int shift = proj.shift;
            idx[i++] = (is.readShort() << shift) + proj.originX;
            idx[i++] = (is.readShort() << shift) + proj.originY;
            idx[i++] = 0;
        }
    }

    /**
     * Like readPointsInto, but z comes from a following int that is shifted the same way, with no
     * origin added.
     */
    static void readPointsInto3d(DataInput is, Layer proj, int[] idx,
                            int i) throws IOException {
        i *= 3;
        if (proj.shift < 0) {
            final int shift = -proj.shift;
            idx[i++] = (is.readShort() >> shift) + proj.originX;
            idx[i++] = (is.readShort() >> shift) + proj.originY;
            idx[i++] = is.readInt() >> shift;
        } else {
            final int shift = proj.shift;
            idx[i++] = (is.readShort() << shift) + proj.originX;
            idx[i++] = (is.readShort() << shift) + proj.originY;
            idx[i++] = is.readInt() << shift;
        }
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getZ() {
        return z;
    }

    public final void copyInto(int[] idx, int i) {
        i *= 3;
        idx[i++] = x;
        idx[i++] = y;
        idx[i] = z;
    }

    /**
     * Unlike copyInto, i here is a raw array offset, not a point index. Each coordinate becomes a
     * 16.16 fixed-point quotient computed in long, so the shift cannot overflow; for example, x 3
     * with scale 2 gives (3<<16)/2 = 98304, which is 1.5. A scale of 0 throws ArithmeticException.
     */
    public final void scaledInto(int scale, int[] idx, int i) {
        final int x = (int)((((long)this.x) << 16) / scale);
        final int y = (int)((((long)this.y) << 16) / scale);
        final int z = (int)((((long)this.z) << 16) / scale);
        idx[i++] = x;
        idx[i++] = y;
        idx[i] = z;
    }

    public final void set(MapPoint2 other) {
        x = other.x;
        y = other.y;
        z = other.z;
    }

    public final void setZ(int z) {
        this.z = z;
    }

    public final void setXY(int x, int y) {
        this.x = x;
        this.y = y;
        this.z = 0;
    }

    public final void setXYZ(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * angle is in degrees from +y toward +x: 0 gives (0, len) and 90 gives (len, 0). Both parts
     * are truncated toward zero, and z is reset.
     */
    public final void setPolar(float angle, float len) {
        angle = (float)Math.PI * angle / 180.f;
        setXY((int)(len * Math.sin(angle)), (int)(len * Math.cos(angle)));
    }

    public final float length() {
        return (float)Math.sqrt(((float)x) * x + ((float)y) * y + ((float)z) * z);
    }

    public final float distance(MapPoint2 other) {
        float dx = x - other.x;
        float dy = y - other.y;
        float dz = z - other.z;
        return (float)Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public final float distanceSquared(MapPoint2 other) {
        float dx = x - other.x;
        float dy = y - other.y;
        float dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public static MapPoint2 interpolate(MapPoint2 a, MapPoint2 b, float scale) {
        MapPoint2 result = new MapPoint2();

        // Uses the plain difference when b.x is within ±2^28 or both x values share a sign.
        // Otherwise the difference is taken across the wrap seam: for a.x 500000000 and b.x
        // -500000000, xdiff is 1073741824 − 1000000000 = 73741824, positive because a.x is
        // positive. The resulting x is not wrapped, so it can pass 2^29.
        int xdiff;
        //handle normal case
        if(Math.abs(b.x) < 268435456
                || ((a.x < 0 && b.x < 0)
                    || (a.x >= 0 && b.x >= 0)) ){
            xdiff = (b.x - a.x);
        }
        else{
            //find diff by taking smallest distance b/w x's - i.e. don't go around the long way
            xdiff = 1073741824 - (Math.abs(a.x) + Math.abs(b.x));
            if(a.x < 0){
                xdiff = -xdiff;
            }
        }

        result.setXYZ((int)(scale * xdiff) + a.x,
                      (int)(scale * (b.y - a.y)) + a.y,
                      (int)(scale * (b.z - a.z)) + a.z);
        return result;
    }

    public static void add(MapPoint2 a, MapPoint2 b, MapPoint2 out) {
        out.x = a.x + b.x;
        out.y = a.y + b.y;
        out.z = a.z + b.z;
    }

    public final MapPoint2 plus(MapPoint2 other) {
        return new MapPoint2(x + other.x, y + other.y, z + other.z);
    }

    public static void subtract(MapPoint2 a, MapPoint2 b, MapPoint2 out) {
        out.x = a.x - b.x;
        out.y = a.y - b.y;
        out.z = a.z - b.z;
    }

    public final MapPoint2 minus(MapPoint2 other) {
        return new MapPoint2(x - other.x, y - other.y, z - other.z);
    }

    public static void scale(MapPoint2 pt, float c, MapPoint2 out) {
        out.x = (int)(pt.x * c);
        out.y = (int)(pt.y * c);
        out.z = (int)(pt.z * c);
    }

    public static void scaleToLength(MapPoint2 pt, float length, MapPoint2 out) {
        final float inlen = pt.length();
        out.x = (int)(pt.x * length / inlen);
        out.y = (int)(pt.y * length / inlen);
        out.z = (int)(pt.z * length / inlen);
    }

    public static float dot(MapPoint2 a, MapPoint2 b) {
        return ((float)a.x) * b.x + ((float)a.y) * b.y + ((float)a.z) * b.z;
    }

    /**
     * Products are formed in long, and each component is then narrowed to int.
     */
    public final MapPoint2 cross(MapPoint2 other) {
        MapPoint2 result = new MapPoint2();
        long x1 = x;
        long y1 = y;
        long z1 = z;
        long x2 = other.x;
        long y2 = other.y;
        long z2 = other.z;
        result.x = (int)(y1 * z2 - z1 * y2);
        result.y = (int)(z1 * x2 - z2 * x1);
        result.z = (int)(x1 * y2 - y1 * x2);
        return result;
    }

    public static void lerpInto(MapPoint2 start, MapPoint2 end, float amount, MapPoint2 result) {
        result.x = (int)((end.x - start.x)*amount) + start.x;
        result.y = (int)((end.y - start.y)*amount) + start.y;
        result.z = (int)((end.z - start.z)*amount) + start.z;
    }

    public final MapPoint2 lerp(MapPoint2 end, float amount) {
        MapPoint2 result = new MapPoint2();
        MapPoint2.lerpInto(this, end, amount, result);
        return result;
    }

    /**
     * Fraction along a-b of p's projection, 0 at a and 1 at b; with a=(0,0,0), b=(10,0,0) and
     * p=(4,7,0) it gives 40/100 = 0.4.
     */
    public static float projectionFactor(MapPoint2 a, MapPoint2 b, MapPoint2 p) {
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        float dz = b.z - a.z;
        return ((p.x - a.x) * dx + (p.y - a.y) * dy + (p.z - a.z) * dz) / (dx * dx + dy * dy + dz * dz);
    }

    /**
     * Returns the squared distance to the closest point and writes that point to closestpt;
     * factors outside [0,1] clamp to an end. On a zero-length segment the factor is NaN, both
     * tests fail, and lerpInto yields pt1 because (int) of NaN is 0.
     */
    public static float distanceToSegment(MapPoint2 pt1, MapPoint2 pt2, MapPoint2 pt, MapPoint2 closestpt) {
        final float scale = MapPoint2.projectionFactor(pt1, pt2, pt);

        if (scale <= 0.f) {
            closestpt.set(pt1);
        } else if (scale >= 1.f) {
            closestpt.set(pt2);
        } else {
            MapPoint2.lerpInto(pt1, pt2, scale, closestpt);
        }

        return pt.distanceSquared(closestpt);
    }

    /**
     * Folds x into [-2^29, 2^29) in steps of 2^30; for example, 600000000 becomes -473741824,
     * while -536870912 stays as it is.
     */
    public static int wrapCoordinate(int x) {
        while (x < -536870912) {
            x += 1073741824;
        }

        while (x >= 536870912) {
            x -= 1073741824;
        }

        return x;
    }

    /**
     * Half-open like wrapCoordinate: -2^29 is in range and 2^29 is not.
     */
    public static boolean isOutOfRange(int x, int y) {
        return x < -536870912 || x >= 536870912 ||
               y < -536870912 || y >= 536870912;
    }

    /**
     * x wraps, y is clamped to [-2^29, 2^29 − 1] instead of wrapping, and z is copied.
     */
    public final void wrapInto(MapPoint2 result) {
        result.x = MapPoint2.wrapCoordinate(x);
        result.y = y < -536870912 ? -536870912 :
          (y < 536870912 ? y : 536870912 -1) ;
        result.z = z;
    }

    public final void clampLatitudeInto(MapPoint2 result, float pixelScale, float latitude_clip_radians) {
        result.x = MapPoint2.wrapCoordinate(x);

        // Shrinks the y limit from 2^29 by half of latitude_clip_radians times
        // Projection.getScale(pixelScale), rounded up; the limit never goes below 0, and at 0
        // every y becomes 0.
        int clip = 536870912 -
                   (int)Math.ceil(0.5f * latitude_clip_radians *
                                  Projection.getScale(pixelScale));
        if (clip < 0) {
            clip = 0;
        }

        if (y > clip) {
            result.y = clip;
        } else if (y < -clip) {
            result.y = -clip;
        } else {
            result.y = y;
        }
        result.z = z;
    }

    public final void copyWrapped(MapPoint2 result) {
        result.x = MapPoint2.wrapCoordinate(x);
        result.y = y;
        result.z = z;
    }

    @Override
    public final String toString() {
        return "("
                + x
                + ","
                + y
                + ","
                + z
                + ")";
    }

    public final String toLatLngString() {
        return String.format(Locale.US, "%f,%f", getLatitude(), getLongitude());
    }

    @Override
    public final boolean equals(final Object obj) {
        // All three coordinates take part here and in hashCode, so points that differ only in z
        // are unequal, and the two methods stay consistent.
        if (obj instanceof MapPoint2) {
            MapPoint2 pt = (MapPoint2)obj;
            return x == pt.x && y == pt.y && z == pt.z;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Mix the three coordinates into one value
        int a = x,
        b = y,
        c = z;

        // Rounds of subtraction and xor-shift let every coordinate affect the bits of the returned
        // c.
        a = a - b - c;
        a = a ^ (c >> 13);
        b = b - a - c;
        b = b ^ (a << 8);
        c = c - a - b;
        c = c ^ (b >> 13);
        a = a - b - c;
        a = a ^ (c >> 12);
        b = b - a - c;
        b = b ^ (a << 16);
        c = c - a - b;
        c = c ^ (b >> 5);
        a = a - b - c;
        a = a ^ (c >> 3);
        b = b - a - c;
        b = b ^ (a << 10);
        c = c - a - b;
        c = c ^ (b >> 15);

        return c;
    }

    @Override
    public final int compareTo(MapPoint2 another) {
        // Orders by x, then y, then z, using the sign of each difference.
        int result = x - another.x;
        if(result == 0){
          result = y - another.y;
          if(result == 0){
            result = z - another.z;
          }
        }
        return result;
    }
}
