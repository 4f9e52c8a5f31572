// Stand-in for the Play services places payload reader (the library itself is not bundled).
package com.google.android.m4b.maps.d;

import android.os.Parcel;

public final class b {
    public static a a(Parcel parcel) {
        return new a();
    }
}
