/*
 * Describes a tab by a numeric type, a text label and an object id, built either from a JSON array
 * or from a Parcel. getUrl maps types 1 to 7 to relative paths, and isKnown accepts exactly those
 * seven types.
 */
package eu.melrito.model.unit;

import android.os.Parcel;
import android.os.Parcelable;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

public class Tab implements Parcelable {
    private int type;
    private String description;
    private int objectId;

    /**
     * Expects the array in the form [type, description, objectId] and throws JSONException when an
     * entry is missing or cannot be converted.
     */
    public Tab(JSONArray data) throws JSONException {
        type = data.getInt(0);
        description = data.getString(1);
        objectId = data.getInt(2);
    }

    public Tab(Parcel in) {
        type = in.readInt();
        description = in.readString();
        objectId = in.readInt();
    }

    public int getObjectId() {
        return objectId;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Any type outside 1 to 7 returns an empty string, so callers should check isKnown first.
     */
    public String getUrl() {
        String url = "";
        switch (type) {
            case 1:
                url = "/cnt/mobile/carTripList";
                break;
            case 2:
                url = "/cnt/mobile/trackerTripList";
                break;
            case 3:
                url = "/cnt/mobile/noticeList";
                break;
            case 4:
                url = "/cnt/mobile/inputList";
                break;
            case 5:
                url = "/cnt/mobile/speedGraph";
                break;
            case 6:
                url = "/cnt/mobile/altitudeGraph";
                break;
            case 7:
                url = "/cnt/mobile/meterGraph";
                break;
        }

        return url;
    }

    /**
     * Accepts the same seven types that getUrl maps, so true means getUrl returns a non-empty
     * path.
     */
    public boolean isKnown() {
        return type == 1 || type == 2 || type == 3 || type == 4 || type == 6 || type == 7 || type == 5;
    }

    public static final Creator<Tab> CREATOR = new Creator<Tab>() {
        @Override
        public Tab createFromParcel(Parcel in) {
            return new Tab(in);
        }

        @Override
        public Tab[] newArray(int size) {
            return new Tab[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order type, description, objectId matches the Parcel constructor.
        parcel.writeInt(type);
        parcel.writeString(description);
        parcel.writeInt(objectId);
    }
}
