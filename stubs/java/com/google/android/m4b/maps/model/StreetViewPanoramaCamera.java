// Stands in for the maps SDK's StreetViewPanoramaCamera: passed through the engine's binder listeners; it carries no fields here.
package com.google.android.m4b.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class StreetViewPanoramaCamera implements Parcelable {
    public static final Parcelable.Creator<StreetViewPanoramaCamera> CREATOR = new Parcelable.Creator<StreetViewPanoramaCamera>() {
        public StreetViewPanoramaCamera createFromParcel(Parcel in) {
            return new StreetViewPanoramaCamera();
        }

        public StreetViewPanoramaCamera[] newArray(int size) {
            return new StreetViewPanoramaCamera[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Parcels none of the SDK's camera fields.
     */
    public void writeToParcel(Parcel out, int flags) {
    }
}
