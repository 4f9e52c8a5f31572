// Stand-in for the map engine's long boxer for field defaults (the engine itself is not bundled).
package com.google.android.m4b.maps.ac;

public class f {
    public static Long a(long v) {
        return Long.valueOf(v);
    }
}
