// Stand-in for message tables of the map engine that the bundled tables nest (the engine itself is not bundled).
package com.google.android.m4b.maps.overlay;

import com.google.android.m4b.maps.y.b;

public final class Options {
    public static final b schema = new b();
}
