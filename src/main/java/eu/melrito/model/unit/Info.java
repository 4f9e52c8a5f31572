/*
 * Carries a tracker's SOS state and battery level as two plain ints and parcels them in a fixed
 * order.
 */
package eu.melrito.model.unit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SOS state and battery level (-1 unknown) of a tracker.
 */
public class Info implements Parcelable {
    public int sos;
    public int batteryLevel;

    public static final Parcelable.Creator<Info> CREATOR = new Parcelable.Creator<Info>() {
        // There is no constructor taking a Parcel, so the creator fills a blank Info field by
        // field, in the same order writeToParcel uses.
        public Info createFromParcel(Parcel source) {
            Info info = new Info();
            info.sos = source.readInt();
            info.batteryLevel = source.readInt();
            return info;
        }
        public Info[] newArray(int size) { return new Info[size]; }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sos);
        dest.writeInt(batteryLevel);
    }
}
