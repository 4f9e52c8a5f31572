/*
 * Stands in for a feature with no data: every accessor returns a fixed value (kind 1, level 0, the
 * empty layer, no indices, size 0), except the style, which is the only value the constructor
 * keeps.
 */
package com.google.android.m4b.maps.feature;

import com.google.android.m4b.maps.model.FeatureId;

/**
 * A placeholder descriptor for features with no geometry.
 */
public final class EmptyFeature implements FeatureDescriptor {

  private Style style;

  public EmptyFeature(int id, Style style) {
    this.style = style;
  }

  @Override
  public int getKind() {
    return 1;
  }

  @Override
  public int getLevel() {
    return 0;
  }

  @Override
  public Style getStyle() {
    return style;
  }

  @Override
  public FeatureId getLayer() {
    return FeatureId.EMPTY;
  }

  @Override
  public int[] getIndices() {
    // A new zero-length array is returned on each call.
    return new int[0];
  }

  @Override
  public int getSerializedSize() {
    return 0;
  }

}
