// Stand-in for the map engine's tile reading context with its point transform.
package com.google.android.m4b.maps.feature;

public interface Context2 extends Context {
  Layer getTransform();
}
