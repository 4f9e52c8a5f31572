// Stand-in for the map engine's header of a feature record.
package com.google.android.m4b.maps.feature;

import java.io.DataInput;

public class Header {
  public static Header read(DataInput in, int version) {
    return new Header();
  }

  public static Header read(DataInput in, Context context) {
    return read(in, context.getVersion());
  }

  public int getDataLength() {
    return 0;
  }

  public int getSize() {
    return 0;
  }
}
