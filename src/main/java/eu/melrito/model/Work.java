/*
 * Describes one work stop of a car trip: a nested Position, raw coordinates and a duration text.
 * All of it is parcelable, so the stop can travel with an Intent or saved state, and getLatLng
 * turns the coordinates into the maps type on demand.
 */
package eu.melrito.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.m4b.maps.model.LatLng;

/**
 * A work stop on a car trip: position, coordinates and the server's duration text.
 */
public class Work implements Parcelable {
    /**
     * Starts as an empty Position, so a stop built with the public constructor never has a null
     * position.
     */
    public Position position = new Position();
    public double lat;
    public double lng;
    public String duration;

    public static final Parcelable.Creator<Work> CREATOR = new Parcelable.Creator<Work>() {
        public Work createFromParcel(Parcel source) { return new Work(source); }
        public Work[] newArray(int size) { return new Work[size]; }
    };

    public Work() {
    }

    private Work(Parcel source) {
        // The class loader lets the nested Position be found; the order matches writeToParcel
        // exactly.
        position = source.readParcelable(Position.class.getClassLoader());
        lat = source.readDouble();
        lng = source.readDouble();
        duration = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(position, flags);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(duration);
    }

    public LatLng getLatLng() {
        // A new LatLng is built on every call, so later changes to lat or lng show up in the next
        // result.
        return new LatLng(lat, lng);
    }
}
