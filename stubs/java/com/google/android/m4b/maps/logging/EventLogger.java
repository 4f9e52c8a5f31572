// Stand-in for the engine's event logger; there is none, so events are not sent.
package com.google.android.m4b.maps.logging;

public class EventLogger {
  public static EventLogger getInstance() {
    return null;
  }

  public void enqueue(LogEvent event) {
  }

  public void markDirty() {
  }

  public void flush() {
  }
}
