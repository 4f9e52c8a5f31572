// Stand-in for the map engine's gesture settings of a map view.
package com.google.android.m4b.maps.mapview;

import android.view.MotionEvent;

public class GestureSettings {
  private boolean pan = true, zoom = true, rotate = true, tilt = true;

  public GestureSettings(MapView view) {
  }

  public void setPanEnabled(boolean enabled) {
    pan = enabled;
  }

  public boolean isPanEnabled() {
    return pan;
  }

  public void setZoomEnabled(boolean enabled) {
    zoom = enabled;
  }

  public boolean isZoomEnabled() {
    return zoom;
  }

  public void setRotateEnabled(boolean enabled) {
    rotate = enabled;
  }

  public boolean isRotateEnabled() {
    return rotate;
  }

  public void setTiltEnabled(boolean enabled) {
    tilt = enabled;
  }

  public boolean isTiltEnabled() {
    return tilt;
  }

  public interface GestureListener {
    boolean handleSingleTap(MotionEvent event);

    void onPress(float x, float y);

    boolean handleLongPress(float x, float y);

    void handleTouchUp(float x, float y);

    void onScale(float x, float y, float scale);

    void handleDrag(float x, float y);

    void selectOverlayAt(float x, float y);

    boolean handleDoubleTap(float x, float y);

    void clearOverlayFocus();
  }
}
