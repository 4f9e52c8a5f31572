/*
 * An event with a timestamp and a numeric type, read from a JSON array or a Parcel, whose icon and
 * description are looked up among app resources by names built from the type.
 */
package eu.melrito.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

public class TrackerEvent implements Parcelable {

    private Integer timestamp;
    private Integer type;

    /**
     * Lets a JSONException propagate, so a constructed event always has both fields set; index 0
     * is the timestamp and index 1 is the type.
     */
    public TrackerEvent(JSONArray data) throws JSONException {
        timestamp = data.getInt(0);
        type = data.getInt(1);
    }

    public TrackerEvent(Parcel in) {
        timestamp = in.readInt();
        type = in.readInt();
    }

    public Integer getTimestamp() {
        return timestamp;
    }

    public Integer getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(timestamp);
        dest.writeInt(type);
    }

    public static final Parcelable.Creator<TrackerEvent> CREATOR = new Parcelable.Creator<TrackerEvent>() {
        @Override
        public TrackerEvent createFromParcel(Parcel in) {
            return new TrackerEvent(in);
        }

        @Override
        public TrackerEvent[] newArray(int size) {
            return new TrackerEvent[size];
        }
    };

    /**
     * Looks up the drawable named ic_tracker_event_ plus the type, e.g. ic_tracker_event_3 for
     * type 3. getIdentifier returns 0 when no such resource exists, getDrawable then throws
     * NotFoundException, and null is returned.
     */
    public Drawable getIcon(Context context) {
        Drawable drawable = null;
        String iconFileName = "ic_tracker_event_" + type.toString();
        int resID = context.getResources().getIdentifier(iconFileName, "drawable",context.getPackageName());
        try {
            drawable = context.getResources().getDrawable(resID);
        } catch (Resources.NotFoundException e) {
            // do nothing
        }
        return drawable;
    }

    /**
     * Does the same lookup for a string named tracker_event_ plus the type; when it is missing,
     * the tracker_event_unknown_type text is returned instead.
     */
    public String getDescription(Context context) {
        String descriptionId = "tracker_event_" + type.toString();
        String description;
        int resID = context.getResources().getIdentifier(descriptionId, "string",context.getPackageName());
        try {
            description = context.getString(resID);
        } catch (Resources.NotFoundException e) {
            description = context.getString(R.string.tracker_event_unknown_type);
        }
        return description;
    }
}
