// Stand-in for the map engine's camera position.
package com.google.android.m4b.maps.projection;

public class CameraPosition {
}
