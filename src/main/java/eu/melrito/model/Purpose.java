/*
 * Wraps the text describing a trip's purpose and moves it between Android components as a Parcel
 * holding just that one string.
 */
package eu.melrito.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The purpose of a trip.
 */
public class Purpose implements Parcelable {
    private String description;

    public static final Parcelable.Creator<Purpose> CREATOR = new Parcelable.Creator<Purpose>() {
        // The single string written by writeToParcel is read straight back; a null description
        // stays null, since Parcel strings carry null.
        public Purpose createFromParcel(Parcel source) { return new Purpose(source.readString()); }
        public Purpose[] newArray(int size) { return new Purpose[size]; }
    };

    public Purpose(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
    }
}
