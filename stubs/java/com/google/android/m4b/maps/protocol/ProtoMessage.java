// Stand-in for the engine's protocol-buffer message that log events are written as.
package com.google.android.m4b.maps.protocol;

import java.io.OutputStream;

public class ProtoMessage {
  public ProtoMessage(Object type) {
  }

  public void setInt(int tag, int value) {
  }

  public void writeTo(OutputStream out) {
  }
}
