// Stand-in for the panorama renderer's batch of cells at one detail level.
package com.google.android.m4b.maps.render;

import javax.microedition.khronos.opengles.GL10;

class RenderBatch {
  int cols, rows;

  RenderBatch(int index, int level, Listener listener, int baseLevel, int width, int height, int depth,
      float radius, int maxRecv) {
  }

  int count() {
    return 0;
  }

  float[] getSpheres(boolean shifted) {
    return new float[0];
  }

  Cell cell(int index, boolean shifted) {
    return null;
  }

  int zFor(int index) {
    return index;
  }

  interface Listener {
  }

  interface Cell {
    int visibility(FrustumCuller frustum);

    void draw(GL10 gl, boolean textured);
  }
}
