// Stand-in for the map engine's listener to frames drawn.
package com.google.android.m4b.maps.render;

public interface RenderListener {
}
