// Stand-in for the map engine's tile coordinate, which is also the transform of the points read for the tile.
package com.google.android.m4b.maps.feature;

public class Layer {
  public int shift, originX, originY;
  private final int zoom, x, y;

  Layer(int zoom, int x, int y) {
    this.zoom = zoom;
    this.x = x;
    this.y = y;
  }

  public static Layer containing(int zoom, MapPoint2 p) {
    return new Layer(zoom, (p.x + (1 << 29)) >> (30 - zoom), (p.y + (1 << 29)) >> (30 - zoom));
  }

  public MapPoint2 getMinPoint() {
    return new MapPoint2((x << (30 - zoom)) - (1 << 29), (y << (30 - zoom)) - (1 << 29));
  }

  public MapPoint2 getMaxPoint() {
    return new MapPoint2(((x + 1) << (30 - zoom)) - (1 << 29), ((y + 1) << (30 - zoom)) - (1 << 29));
  }

  public int getZoom() {
    return zoom;
  }

  public Layer atZoom(int z) {
    return containing(z, getMinPoint());
  }

  public Bounds getBounds() {
    return new Bounds(getMinPoint(), getMaxPoint());
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Layer && ((Layer) o).zoom == zoom && ((Layer) o).x == x && ((Layer) o).y == y;
  }

  @Override
  public int hashCode() {
    return (zoom * 31 + x) * 31 + y;
  }
}
