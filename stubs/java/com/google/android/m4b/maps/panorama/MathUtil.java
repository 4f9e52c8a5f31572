// Stand-in for the panorama engine's maths helpers.
package com.google.android.m4b.maps.panorama;

public class MathUtil {
  public static int countLevels(int baseLevel, int width, int height, int depth) {
    return baseLevel + 1;
  }

  public static float mod(float a, float b) {
    return (a % b + b) % b;
  }

  public static float toRadians(float degrees) {
    return (float) Math.toRadians(degrees);
  }

  public static float toDegrees(float radians) {
    return (float) Math.toDegrees(radians);
  }

  public static float log2(float x) {
    return (float) (Math.log(x) / Math.log(2));
  }

  public static int clamp(int x, int min, int max) {
    return Math.max(min, Math.min(max, x));
  }

  public static float ramp(float a, float b, float c, float d, float x) {
    return x <= a || x >= d ? 0 : x < b ? (x - a) / (b - a) : x <= c ? 1 : (d - x) / (d - c);
  }

  public static float sinDegrees(float degrees) {
    return (float) Math.sin(Math.toRadians(degrees));
  }

  public static float cosDegrees(float degrees) {
    return (float) Math.cos(Math.toRadians(degrees));
  }

  public static void toDirection(float u, float v, float[] out, int offset) {
  }

  public static void projectPoint(float x, float y, float z, float[] out) {
  }
}
