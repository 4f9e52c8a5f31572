// Stand-in for message tables of the map engine that the bundled tables nest (the engine itself is not bundled).
package com.google.android.m4b.maps.viewport;

import com.google.android.m4b.maps.y.b;

public final class ViewportSchemas {
    public static final b viewportSchema = new b();
}
