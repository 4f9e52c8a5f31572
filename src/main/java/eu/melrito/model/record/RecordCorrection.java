/*
 * Reuses every parsing, parcelling and view-building step of RecordCarTrip unchanged. Its own
 * CREATOR makes parcelled instances come back as this subtype rather than as the parent.
 */
package eu.melrito.model.record;

import android.os.Parcel;
import android.os.Parcelable;

import eu.melrito.fragments.TripFragment;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

public class RecordCorrection extends RecordCarTrip  {
    public RecordCorrection(JSONArray trip, TripFragment tripFragment) throws JSONException {
        super(trip, tripFragment);
    }

    public RecordCorrection(Parcel in) {
        super(in);
    }

    /**
     * Android looks up CREATOR on the class of the parcelled object, so this one makes instances
     * return as RecordCorrection.
     */
    public static final Parcelable.Creator<RecordCorrection> CREATOR = new Parcelable.Creator<RecordCorrection>() {

        @Override
        public RecordCorrection createFromParcel(Parcel in) {
            return new RecordCorrection(in);
        }

        @Override
        public RecordCorrection[] newArray(int size) {
            return new RecordCorrection[size];
        }
    };

}
