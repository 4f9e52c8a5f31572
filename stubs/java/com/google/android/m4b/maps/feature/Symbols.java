// Stand-in for the map engine's label symbols.
package com.google.android.m4b.maps.feature;

import java.io.DataInput;

public class Symbols {
  public static class Symbol {
    public static final Symbol EMPTY = new Symbol();

    public static Symbol read(DataInput in) {
      return EMPTY;
    }

    public static int getSerializedSize() {
      return 0;
    }
  }
}
