// Stand-in for the map engine's text block of a label.
package com.google.android.m4b.maps.feature;

import java.io.DataInput;

public class TextBlock {
  public static TextBlock read(DataInput in, Context2 context, Label label) {
    return new TextBlock();
  }

  public String getText() {
    return "";
  }
}
