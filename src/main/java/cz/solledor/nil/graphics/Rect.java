package cz.solledor.nil.graphics;

/**
 * A map area in micro-degrees: left/right longitudes, top/bottom latitudes.
 */
public class Rect extends android.graphics.Rect {
}
