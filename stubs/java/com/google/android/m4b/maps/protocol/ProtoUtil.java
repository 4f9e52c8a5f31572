// Stand-in for the engine's protocol-buffer helpers.
package com.google.android.m4b.maps.protocol;

import java.io.DataInput;

public class ProtoUtil {
  public static ProtoMessage addGroup(ProtoMessage message, int tag) {
    return new ProtoMessage(null);
  }

  public static ProtoMessage parse(Object type, DataInput in) {
    return new ProtoMessage(type);
  }
}
