// Stand-in for the map engine's data request manager; there is none, so nothing is fetched.
package com.google.android.m4b.maps.request;

public class DataRequestManager {
  public static DataRequestManager getInstance() {
    return null;
  }

  public DataResponse fetch(String name, DataListener listener, boolean now) {
    return null;
  }
}
