// Stand-in for the panorama renderer's drawing support.
package com.google.android.m4b.maps.render;

import com.google.android.m4b.maps.panorama.PanoramaCamera;

import javax.microedition.khronos.opengles.GL10;

class RenderSupport {
  static float aspect(float scale) {
    return 1;
  }

  interface Callback {
    void draw(GL10 gl, PanoramaCamera view, Progress progress, Viewport viewport);
  }
}
