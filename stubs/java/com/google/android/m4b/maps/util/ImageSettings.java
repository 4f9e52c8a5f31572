// Stand-in for the map engine's image settings.
package com.google.android.m4b.maps.util;

public class ImageSettings {
  public static boolean isMetadataEnabled() {
    return false;
  }
}
