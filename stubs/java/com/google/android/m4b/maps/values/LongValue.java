// Stand-in for the map engine's long boxer for field defaults under a readable name (the engine itself is not bundled).
package com.google.android.m4b.maps.values;

import com.google.android.m4b.maps.ac.f;

public class LongValue {
    public static Long of(long v) {
        return f.a(v);
    }
}
