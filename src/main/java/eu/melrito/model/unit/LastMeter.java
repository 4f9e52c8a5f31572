/*
 * Carries twelve string readings and three integer counters between Android components through a
 * Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * so any field added, removed or moved must change in both places.
 */
package eu.melrito.model.unit;

import android.os.Parcel;
import android.os.Parcelable;

public class LastMeter implements Parcelable {

    public String altitude;
    public String temperature;
    public String temperaturePt100;
    public String pressure;
    public String light;
    public String humidity;
    public String temperatureIn;
    public String temperatureOut;
    public String temperatureSet;
    public String pressureIn;
    public String pressureOut;
    public String batteryVoltage;
    public Integer totalDistance;
    public Integer monthDistance;
    /**
     * Only this counter has a default: after the no-argument constructor it is 0, while
     * totalDistance and monthDistance stay null.
     */
    public Integer time = 0;

    /**
     * Leaves every field at its default so callers can fill the public fields directly.
     */
    public LastMeter() {
    }

    /**
     * Reads twelve strings and then three ints, mirroring writeToParcel; if the order drifts,
     * every later field gets a neighbour's value.
     */
    public LastMeter(Parcel in) {
        altitude = in.readString();
        temperature = in.readString();
        temperaturePt100 = in.readString();
        pressure = in.readString();
        light = in.readString();
        humidity = in.readString();
        temperatureIn = in.readString();
        temperatureOut = in.readString();
        temperatureSet = in.readString();
        pressureIn = in.readString();
        pressureOut = in.readString();
        batteryVoltage = in.readString();
        totalDistance = in.readInt();
        monthDistance = in.readInt();
        time = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to size arrays of them.
     */
    public static final Creator<LastMeter> CREATOR = new Creator<LastMeter>() {
        @Override
        public LastMeter createFromParcel(Parcel in) {
            return new LastMeter(in);
        }

        @Override
        public LastMeter[] newArray(int size) {
            return new LastMeter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(altitude);
        parcel.writeString(temperature);
        parcel.writeString(temperaturePt100);
        parcel.writeString(pressure);
        parcel.writeString(light);
        parcel.writeString(humidity);
        parcel.writeString(temperatureIn);
        parcel.writeString(temperatureOut);
        parcel.writeString(temperatureSet);
        parcel.writeString(pressureIn);
        parcel.writeString(pressureOut);
        parcel.writeString(batteryVoltage);
        parcel.writeInt(totalDistance);
        parcel.writeInt(monthDistance);
        parcel.writeInt(time);
    }
}
