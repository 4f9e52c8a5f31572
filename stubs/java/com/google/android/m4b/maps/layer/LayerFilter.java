// Stand-in for the map engine's layer a label is shown on or hidden on.
package com.google.android.m4b.maps.layer;

import com.google.android.m4b.maps.model.FeatureId;

import java.io.DataInput;

public class LayerFilter extends FeatureId {
  LayerFilter() {
    super(0, 0);
  }

  public static LayerFilter readShowOnly(DataInput in) {
    return new LayerFilter();
  }

  public static LayerFilter readHideOn(DataInput in) {
    return new LayerFilter();
  }
}
