// Stand-in for the map engine's GL resource manager; there is none.
package com.google.android.m4b.maps.gl;

public class GlManager {
  public static GlManager getInstance() {
    return null;
  }

  public void release(Object glState) {
  }
}
