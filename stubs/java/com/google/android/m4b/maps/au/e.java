// Stand-in for the map engine's triangulation errors (the engine itself is not bundled).
package com.google.android.m4b.maps.au;

class e {
    static class a extends Exception {
        a(String message) {
            super(message);
        }
    }
}
