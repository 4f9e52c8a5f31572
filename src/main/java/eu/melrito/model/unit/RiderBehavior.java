/*
 * Holds three integer scores read from a JSON array and turns each one into a colour by using it
 * as an HSV hue. The isSet flag tells a parsed record apart from the defaults of -1. All four
 * values cross a Parcel, with the flag sent as an int.
 */
package eu.melrito.model.unit;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

public class RiderBehavior implements Parcelable{

    /**
     * These defaults remain when the array is empty, and scores that were not reached remain -1
     * when parsing stops early.
     */
    private boolean isSet = false;
    private int acceleration = -1;
    private int breaking = -1;
    private int cornering = -1;

    public RiderBehavior(Parcel in) {
        isSet = in.readInt() == 1;
        acceleration = in.readInt();
        breaking = in.readInt();
        cornering = in.readInt();
    }


    public RiderBehavior(JSONArray jsonArray) {
        try{

            // An empty array returns at once, leaving isSet false and all three scores at -1.
            if(jsonArray.length() == 0) return;

            // isSet becomes true before any value is read. A JSONException is printed and not
            // rethrown, so the object keeps whatever was read before the failing index.
            isSet = true;
            acceleration = jsonArray.getInt(0);
            breaking = jsonArray.getInt(1);
            cornering = jsonArray.getInt(2);

        }catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    //value is used as HSV hue: 0 = red, 120 = green
    public int getCorneringColor() {
        // Saturation 1 and value 0.6 give a full but darker colour; for example, a score of 60
        // becomes a dark yellow.
        return Color.HSVToColor(new float[] { cornering, 1, 0.6f });
    }
    public int getBreakingColor() {
        return Color.HSVToColor(new float[] { breaking, 1, 0.6f });
    }
    public int getAccelerationColor() {
        return Color.HSVToColor(new float[] { acceleration, 1, 0.6f });
    }

    public int getAcceleration() {
        return acceleration;
    }

    public int getBreaking() {
        return breaking;
    }

    public int getCornering() {
        return cornering;
    }

    public boolean isSet() {
        return isSet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flag goes out as 1 or 0, and the Parcel constructor reads it back by comparing with
        // 1.
        parcel.writeInt(isSet? 1:0);
        parcel.writeInt(acceleration);
        parcel.writeInt(breaking);
        parcel.writeInt(cornering);
    }

    public static final Creator<RiderBehavior> CREATOR = new Creator<RiderBehavior>() {
        @Override
        public RiderBehavior createFromParcel(Parcel in) {
            return new RiderBehavior(in);
        }

        @Override
        public RiderBehavior[] newArray(int size) {
            return new RiderBehavior[size];
        }
    };
}
