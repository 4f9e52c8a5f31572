// Stand-in for the map engine's section of an image tile.
package com.google.android.m4b.maps.feature;

public class ImageSection {
}
