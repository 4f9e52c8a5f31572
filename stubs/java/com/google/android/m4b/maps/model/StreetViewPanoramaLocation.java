// Stands in for the maps SDK's StreetViewPanoramaLocation: passed through the engine's binder listeners; it carries no fields here.
package com.google.android.m4b.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class StreetViewPanoramaLocation implements Parcelable {
    public static final Parcelable.Creator<StreetViewPanoramaLocation> CREATOR = new Parcelable.Creator<StreetViewPanoramaLocation>() {
        public StreetViewPanoramaLocation createFromParcel(Parcel in) {
            return new StreetViewPanoramaLocation();
        }

        public StreetViewPanoramaLocation[] newArray(int size) {
            return new StreetViewPanoramaLocation[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Parcels none of the SDK's location fields.
     */
    public void writeToParcel(Parcel out, int flags) {
    }
}
