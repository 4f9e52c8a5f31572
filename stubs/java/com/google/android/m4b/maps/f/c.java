// Stand-in for the Play services SafeParcelable marker (the library itself is not bundled).
package com.google.android.m4b.maps.f;

import android.os.Parcelable;

public interface c extends Parcelable {
}
