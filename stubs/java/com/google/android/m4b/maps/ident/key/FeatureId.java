// Stand-in for the map engine's 128-bit feature id.
package com.google.android.m4b.maps.ident.key;

public class FeatureId {
  public final long high, low;

  public FeatureId(long high, long low) {
    this.high = high;
    this.low = low;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof FeatureId && ((FeatureId) o).high == high && ((FeatureId) o).low == low;
  }

  @Override
  public int hashCode() {
    return (int) (high ^ low);
  }
}
