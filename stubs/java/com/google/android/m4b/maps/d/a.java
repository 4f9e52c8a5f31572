// Stand-in for the Play services places data payload (the library itself is not bundled); it carries nothing.
package com.google.android.m4b.maps.d;

import android.os.Parcel;
import android.os.Parcelable;

public class a implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
