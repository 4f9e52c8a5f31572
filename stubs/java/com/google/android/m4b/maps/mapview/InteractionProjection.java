// Stand-in for the map engine's projection of a map interaction.
package com.google.android.m4b.maps.mapview;

public interface InteractionProjection {
}
