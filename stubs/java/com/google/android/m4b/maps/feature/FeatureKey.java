// Stand-in for the map engine's key of a feature that is painted differently.
package com.google.android.m4b.maps.feature;

import com.google.android.m4b.maps.proto.ProtoBuf;

public interface FeatureKey extends Comparable<FeatureKey> {
  Kind getType();

  boolean matchesFeature(FeatureKey other);

  boolean hasValue(FeatureFlags flags);

  void writeTo(ProtoBuf proto);

  enum Kind {
    ALTERNATE_PAINTFE, HIGHLIGHT
  }
}
