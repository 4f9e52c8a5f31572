// Stand-in for the Play services result (the library itself is not bundled).
package com.google.android.m4b.maps.j;

public interface b {
}
