// Stand-in for the map engine's flag and size helpers.
package com.google.android.m4b.maps.feature;

public class BitUtil {
  public static boolean isSet(int a, int b) {
    return (a & b) != 0;
  }

  public static boolean hasFlag(int a, int b) {
    return (a & b) != 0;
  }

  public static int sizeOf(Object o) {
    return 0;
  }

  public static int sizeAndLengthOf(Object o) {
    return 0;
  }
}
