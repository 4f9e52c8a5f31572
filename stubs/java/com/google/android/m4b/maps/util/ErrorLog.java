// Stand-in for the map engine's error log.
package com.google.android.m4b.maps.util;

import android.util.Log;

public class ErrorLog {
  public static void log(String tag, Throwable t) {
    Log.e(tag, t.toString(), t);
  }
}
