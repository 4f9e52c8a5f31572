// Stand-in for the map engine's Boolean field defaults (the engine itself is not bundled).
package com.google.android.m4b.maps.y;

public class a {
    public static final Boolean a = Boolean.FALSE, b = Boolean.TRUE;
}
