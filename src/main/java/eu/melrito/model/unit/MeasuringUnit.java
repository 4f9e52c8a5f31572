/*
 * Carries four string settings for distance, volume, speed and consumption through a Parcel, and
 * reads them back in the same order that writeToParcel writes them.
 */
package eu.melrito.model.unit;

import android.os.Parcel;
import android.os.Parcelable;

public class MeasuringUnit implements Parcelable {

    public String distance;
    public String volume;
    public String speed;
    public String consumption;

    public MeasuringUnit() {
    }

    /**
     * Must keep the order distance, volume, speed, consumption to match writeToParcel.
     */
    public MeasuringUnit(Parcel in) {
        distance = in.readString();
        volume = in.readString();
        speed = in.readString();
        consumption = in.readString();
    }

    public static final Creator<MeasuringUnit> CREATOR = new Creator<MeasuringUnit>() {
        @Override
        public MeasuringUnit createFromParcel(Parcel in) {
            return new MeasuringUnit(in);
        }

        @Override
        public MeasuringUnit[] newArray(int size) {
            return new MeasuringUnit[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(distance);
        parcel.writeString(volume);
        parcel.writeString(speed);
        parcel.writeString(consumption);
    }

}
