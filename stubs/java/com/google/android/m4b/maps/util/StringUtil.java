// Stand-in for the map engine's string helpers.
package com.google.android.m4b.maps.util;

import java.text.Normalizer;

public class StringUtil {
  public static String normalize(String s) {
    return Normalizer.normalize(s, Normalizer.Form.NFC);
  }
}
