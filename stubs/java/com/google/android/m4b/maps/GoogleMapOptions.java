// Stands in for the maps SDK's GoogleMapOptions: the engine's binder code only reads it back; it carries no settings here.
package com.google.android.m4b.maps;

import android.os.Parcel;
import android.os.Parcelable;

public final class GoogleMapOptions {
    public static final Parcelable.Creator<GoogleMapOptions> CREATOR = new Parcelable.Creator<GoogleMapOptions>() {
        public GoogleMapOptions createFromParcel(Parcel in) {
            // Reads no bytes, unlike the SDK's, which reads every setting.
            return new GoogleMapOptions();
        }

        public GoogleMapOptions[] newArray(int size) {
            return new GoogleMapOptions[size];
        }
    };
}
