// Stand-in for the map engine's feature style.
package com.google.android.m4b.maps.feature;

public interface Style {
}
