// Stand-in for the map engine's listener to map view redraws.
package com.google.android.m4b.maps.mapview;

public interface MapLifecycleListener {
  void onInvalidate();

  void onSuspend();
}
