// Stand-in for the engine's log message types.
package com.google.android.m4b.maps.protos;

public class LogProtos {
  public static final Object REQUEST_TYPE = new Object(), RESPONSE_TYPE = new Object();
}
