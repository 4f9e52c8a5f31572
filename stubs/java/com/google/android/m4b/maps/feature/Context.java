// Stand-in for the map engine's tile reading context.
package com.google.android.m4b.maps.feature;

public interface Context {
  int getVersion();
}
