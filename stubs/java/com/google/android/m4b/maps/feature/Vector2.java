// Stand-in for the map engine's mutable 2-D vector.
package com.google.android.m4b.maps.feature;

public class Vector2 {
  private float x, y;

  public Vector2 set(Vector2 m) {
    x = m.x;
    y = m.y;
    return this;
  }

  public Vector2 setVector(MapPoint2 from, MapPoint2 to) {
    x = to.x - from.x;
    y = to.y - from.y;
    return this;
  }

  public Vector2 normalize() {
    return length() == 0 ? this : scale(1 / length());
  }

  public Vector2 add(Vector2 m) {
    x += m.x;
    y += m.y;
    return this;
  }

  public Vector2 rotate90() {
    float t = x;
    x = -y;
    y = t;
    return this;
  }

  public Vector2 negate() {
    return scale(-1);
  }

  public Vector2 scale(float s) {
    x *= s;
    y *= s;
    return this;
  }

  public boolean isEqual(float ox, float oy) {
    return x == ox && y == oy;
  }

  public float dot(Vector2 m) {
    return x * m.x + y * m.y;
  }

  public float length() {
    return (float) Math.hypot(x, y);
  }

  public boolean turnsRight(Vector2 m) {
    return x * m.y - y * m.x < 0;
  }

  public static void offset(MapPoint2 base, Vector2 v, MapPoint2 out) {
    out.setXY(base.x + Math.round(v.x), base.y + Math.round(v.y));
  }
}
