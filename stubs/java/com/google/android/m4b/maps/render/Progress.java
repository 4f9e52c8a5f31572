// Stand-in for the panorama renderer's texture coverage counters.
package com.google.android.m4b.maps.render;

public class Progress {
  public float coverage;
  public int tiles;

  public void setCoverage(float value) {
    coverage += value;
    tiles++;
  }
}
