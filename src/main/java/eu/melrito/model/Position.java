/*
 * Describes one place on a trip and carries it across Android components as a Parcel; time may be
 * null, and the Parcel code keeps that null.
 */
package eu.melrito.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place on a trip: time, name and whether it is a defined place.
 */
public class Position implements Parcelable {
    public Integer time;
    public String name;
    public boolean defined;

    public static final Parcelable.Creator<Position> CREATOR = new Parcelable.Creator<Position>() {
        public Position createFromParcel(Parcel source) { return new Position(source); }
        public Position[] newArray(int size) { return new Position[size]; }
    };

    public Position() {
    }

    private Position(Parcel source) {
        // readValue restores the boxed Integer, including null, exactly as writeValue wrote it.
        time = (Integer) source.readValue(null);
        name = source.readString();
        // Any stored value other than 1 reads as false.
        defined = source.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue, unlike writeInt, tags the type and accepts null.
        dest.writeValue(time);
        dest.writeString(name);
        dest.writeInt(defined ? 1 : 0);
    }
}
