// Stand-in for the map engine's debug flags (the engine itself is not bundled).
package com.google.android.m4b.maps.config;

public class Flags {
    public static boolean retainBufferData;
}
