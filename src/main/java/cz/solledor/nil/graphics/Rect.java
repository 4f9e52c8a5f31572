package cz.solledor.nil.graphics;

/**
 * A map area in micro-degrees: left/right longitudes, top/bottom latitudes.
 */
public class Rect {
    /**
     * Degrees times 10^6, e.g. latitude 50.08 is stored as 50080000.
     */
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Rect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
