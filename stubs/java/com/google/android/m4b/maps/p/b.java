// Stand-in for message tables of the map engine that the bundled tables nest (the engine itself is not bundled).
package com.google.android.m4b.maps.p;

public final class b {
    public static final com.google.android.m4b.maps.y.b a = new com.google.android.m4b.maps.y.b();
}
