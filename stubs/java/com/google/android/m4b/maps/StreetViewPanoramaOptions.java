// Stands in for the maps SDK's StreetViewPanoramaOptions: the engine's binder code only reads it back; it carries no settings here.
package com.google.android.m4b.maps;

import android.os.Parcel;
import android.os.Parcelable;

public final class StreetViewPanoramaOptions {
    public static final Parcelable.Creator<StreetViewPanoramaOptions> CREATOR = new Parcelable.Creator<StreetViewPanoramaOptions>() {
        public StreetViewPanoramaOptions createFromParcel(Parcel in) {
            // Reads no bytes, unlike the SDK's, which reads every setting.
            return new StreetViewPanoramaOptions();
        }

        public StreetViewPanoramaOptions[] newArray(int size) {
            return new StreetViewPanoramaOptions[size];
        }
    };
}
