// Stand-in for the map engine's view state.
package com.google.android.m4b.maps.view;

public interface ViewState {
  float getAltitude();
}
