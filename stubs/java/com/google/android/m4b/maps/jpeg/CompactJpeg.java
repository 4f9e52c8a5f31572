// Stand-in for the map engine's Compact JPEG decoder; it decodes nothing.
package com.google.android.m4b.maps.jpeg;

public class CompactJpeg {
  public static byte[] decode(byte[] data) {
    throw new UnsupportedOperationException();
  }
}
