// Stand-in for the map engine's source of feature ids.
package com.google.android.m4b.maps.feature;

public interface Clock {
  int nextId();

  int getTime();
}
