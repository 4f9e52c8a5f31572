// Stand-in for the map engine's thread pools.
package com.google.android.m4b.maps.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadPools {
  private static final Executor DEFAULT = Executors.newSingleThreadExecutor();

  public static Executor getDefault() {
    return DEFAULT;
  }
}
