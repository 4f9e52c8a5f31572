// Stand-in for message tables of the map engine that the bundled tables nest (the engine itself is not bundled).
package com.google.android.m4b.maps.ci;

import com.google.android.m4b.maps.y.b;

public final class c {
    public static final b b = new b(), h = new b(), o = new b(), p = new b(), s = new b(), t = new b(), w = new b();
}
