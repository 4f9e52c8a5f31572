// Stand-in for the map engine's GL map surface; it draws nothing.
package com.google.android.m4b.maps.mapview;

import android.content.Context;
import android.view.View;

public class BaseMapView extends View {
  public BaseMapView(Context context) {
    super(context);
  }

  public void setPreserveContextOnPause(boolean preserve) {
  }

  public void setRenderingMode(int mode) {
  }

  public void setOverlayGroup(OverlayGroup group) {
  }

  public void setRenderer(LayerManager renderer) {
  }

  public void onDetach() {
  }

  public void onAttach() {
  }

  public void invalidateMap() {
    postInvalidate();
  }

  public Object getProjection() {
    return null;
  }
}
