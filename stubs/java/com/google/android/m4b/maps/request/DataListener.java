// Stand-in for the map engine's listener to a data request.
package com.google.android.m4b.maps.request;

public interface DataListener {
  void onDataReceived(DataResponse response);
}
