// Stand-in for the map engine's thread pools: Android's shared background pool.
package com.google.android.m4b.maps.util;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public class ThreadPools {
  public static Executor getDefault() {
    return AsyncTask.THREAD_POOL_EXECUTOR;
  }
}
