// Stand-in for the map engine's loaded tile feature.
package com.google.android.m4b.maps.feature;

import com.google.android.m4b.maps.view.ViewState;

public interface Feature {
  Layer getSource();

  int getIndex();

  FeatureFlags getFlags();

  int getHeight();

  boolean isVisibleAt(ViewState viewState);

  boolean isLoaded();

  boolean isReady(ViewState viewState);

  void prepare(ViewState viewState);
}
