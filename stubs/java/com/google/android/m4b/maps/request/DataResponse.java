// Stand-in for the map engine's response to a data request.
package com.google.android.m4b.maps.request;

public interface DataResponse {
  boolean isComplete();

  byte[] getData();
}
