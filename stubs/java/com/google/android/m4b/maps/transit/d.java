// Stand-in for message tables of the map engine that the bundled tables nest (the engine itself is not bundled).
package com.google.android.m4b.maps.transit;

import com.google.android.m4b.maps.y.b;

public final class d {
    public static final b a_4 = new b();
}
