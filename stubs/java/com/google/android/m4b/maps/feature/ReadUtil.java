// Stand-in for the map engine's tile reading helpers.
package com.google.android.m4b.maps.feature;

import java.io.DataInput;
import java.io.IOException;

public class ReadUtil {
  public static int readVarInt(DataInput in) throws IOException {
    int v = 0;
    for (int shift = 0;; shift += 7) {
      byte b = in.readByte();
      v |= (b & 0x7f) << shift;
      if (b >= 0) {
        return v;
      }
    }
  }
}
