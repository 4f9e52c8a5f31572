// Stand-in for the map engine's render options.
package com.google.android.m4b.maps.mapview;

import android.content.res.Resources;

import com.google.android.m4b.maps.feature.FeatureFlags;

public class RenderOptions {
  public static RenderOptions create(FeatureFlags flags, Resources resources) {
    return new RenderOptions();
  }
}
