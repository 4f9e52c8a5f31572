// Stand-in for the engine's protocol-buffer message under the name log events use; one class with proto.ProtoBuf.
package com.google.android.m4b.maps.protocol;

import java.io.OutputStream;

public class ProtoMessage extends com.google.android.m4b.maps.proto.ProtoBuf {
  public ProtoMessage(Object type) {
  }

  public void setInt(int tag, int value) {
    set(tag, value);
  }

  public void writeTo(OutputStream out) {
  }
}
