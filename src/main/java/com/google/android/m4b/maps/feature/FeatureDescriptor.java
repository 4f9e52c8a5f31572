package com.google.android.m4b.maps.feature;

import com.google.android.m4b.maps.model.FeatureId;

/**
 * Describes the layer, style, kind and serialized size of a piece of content.
 */
public interface FeatureDescriptor {

  public FeatureId getLayer();

  public Style getStyle();

  /**
   * Returns the type of feature represented by this descriptor, as a numeric code.
   */
  public int getKind();

  public int getLevel();

  public int[] getIndices();

  public int getSerializedSize();

}
