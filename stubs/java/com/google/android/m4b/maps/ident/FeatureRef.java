// Stand-in for the map engine's reference to a feature.
package com.google.android.m4b.maps.ident;

public interface FeatureRef {
}
