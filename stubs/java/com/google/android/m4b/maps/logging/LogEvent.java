// Stand-in for the engine's loggable event.
package com.google.android.m4b.maps.logging;

import java.io.DataInput;
import java.io.DataOutput;

public abstract class LogEvent {
  public abstract int getTypeId();

  public abstract boolean hasCounts();

  public abstract boolean readFrom(DataInput in);

  public abstract void writeTo(DataOutput out);
}
