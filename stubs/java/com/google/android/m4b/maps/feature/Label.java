// Stand-in for the map engine's label record of a feature.
package com.google.android.m4b.maps.feature;

import java.io.DataInput;

public class Label {
  public static Label read(DataInput in, Context context) {
    return new Label();
  }

  public Style getStyle() {
    return null;
  }

  public int getSize() {
    return 0;
  }

  public String getExtra() {
    return null;
  }

  public int getPriority() {
    return 0;
  }

  public String getName() {
    return null;
  }
}
