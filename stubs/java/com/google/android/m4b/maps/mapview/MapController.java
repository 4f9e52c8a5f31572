// Stand-in for the map engine's camera controller of a map view.
package com.google.android.m4b.maps.mapview;

public class MapController {
  public MapController(MapView view) {
  }

  public void setInteractive(boolean enabled, boolean clearCache) {
  }

  public void onAttach() {
  }

  public void onDetach() {
  }

  public interface ControllerListener {
    void onSuspend();
  }
}
