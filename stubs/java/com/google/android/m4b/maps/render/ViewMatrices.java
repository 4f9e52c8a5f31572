// Stand-in for the panorama renderer's copy of the current GL projection and view matrices.
package com.google.android.m4b.maps.render;

import javax.microedition.khronos.opengles.GL10;

class ViewMatrices {
  final float[] projection = new float[16], view = new float[16];

  void apply(GL10 gl) {
  }
}
