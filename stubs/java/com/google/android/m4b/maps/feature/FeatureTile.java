// Stand-in for the map engine's tile of feature descriptors.
package com.google.android.m4b.maps.feature;

public interface FeatureTile extends Feature {
  FeatureIterator features();

  interface FeatureIterator {
    boolean hasNext();

    FeatureDescriptor next();
  }
}
