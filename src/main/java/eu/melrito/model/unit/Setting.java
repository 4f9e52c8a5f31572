/*
 * Gathers one unit's display and accounting settings and moves them between Android components as
 * a Parcel. The private Parcel constructor and writeToParcel must list the nine fields in the same
 * order and with matching calls, or values land in the wrong fields.
 */
package eu.melrito.model.unit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A unit's settings: colours, time zone, tank, currency, fuel type, speed limit and whether it
 * counts engine hours.
 */
public class Setting implements Parcelable {
    public int lineColor;
    public int pointDefColor;
    public int pointNotDefColor;
    public String timezone;
    public double tankValue;
    public String currency;
    /**
     * Boxed so the value can be absent; it travels with writeValue and readValue, which keep null.
     */
    public Integer fuelType;
    public Integer maxSpeed;
    /**
     * Written as 1 or 0; when read, only 1 counts as true.
     */
    public boolean motoHours;

    public static final Parcelable.Creator<Setting> CREATOR = new Parcelable.Creator<Setting>() {
        public Setting createFromParcel(Parcel source) { return new Setting(source); }
        public Setting[] newArray(int size) { return new Setting[size]; }
    };

    /**
     * Leaves every field at its default, for callers that fill them in afterwards.
     */
    public Setting() {
    }

    private Setting(Parcel source) {
        lineColor = source.readInt();
        pointDefColor = source.readInt();
        pointNotDefColor = source.readInt();
        timezone = source.readString();
        tankValue = source.readDouble();
        currency = source.readString();
        // A null read here means the value was null when written.
        fuelType = (Integer) source.readValue(null);
        maxSpeed = (Integer) source.readValue(null);
        motoHours = source.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(lineColor);
        dest.writeInt(pointDefColor);
        dest.writeInt(pointNotDefColor);
        dest.writeString(timezone);
        dest.writeDouble(tankValue);
        dest.writeString(currency);
        dest.writeValue(fuelType);
        dest.writeValue(maxSpeed);
        dest.writeInt(motoHours ? 1 : 0);
    }
}
