// Stand-in for the Play services place type entry (the library itself is not bundled); it carries nothing.
package com.google.android.m4b.maps.k;

import android.os.Parcel;
import android.os.Parcelable;

public final class g implements Parcelable {
    public static final Parcelable.Creator<g> CREATOR = new Parcelable.Creator<g>() {
        @Override
        public g createFromParcel(Parcel parcel) {
            return new g();
        }

        @Override
        public g[] newArray(int size) {
            return new g[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
