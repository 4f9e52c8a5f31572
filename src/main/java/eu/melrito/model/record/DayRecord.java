/*
 * Wraps one displayable row of a day group: a Parcelable payload plus an integer type code that
 * decides how the payload is built, parcelled and rendered. Codes 1 to 9 come from element 0 of a
 * JSON row, while 1000, 1001 and 1002 mark rows the code creates itself for date titles, summaries
 * and messages. The code is written to a Parcel first and is switched on again when reading and in
 * getView, so the three switches must stay in step. A selection flag is carried alongside and
 * passed to the row views that accept it.
 */
package eu.melrito.model.record;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import eu.melrito.fragments.TripFragment;
import eu.melrito.model.unit.Unit;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

public class DayRecord implements Parcelable {

    private Parcelable object = null;
    private Integer type;
    /**
     * Kept as 0 or 1 rather than a boolean so it can go through Parcel.writeInt and readInt
     * unchanged.
     */
    private int isSelected = 0;

    public DayRecord(long time, TripFragment handler) {
        this.type = 1000;
        object = new RecordDateTitle(time, handler);
    }

    public DayRecord(long timeFrom, long timeTo, TripFragment handler) {
        this.type = 1000;
        object = new RecordDateTitle(timeFrom, timeTo, handler);
    }

    /**
     * Used for the no-data and summary heading rows that DayList.setData builds.
     */
    public DayRecord(String message) {
        this.type = 1002;
        object = new RecordMessage(message);
    }

    /**
     * Used for the summary row that DayRecordList.setData appends; getSummary finds it by code
     * 1001.
     */
    public DayRecord(RecordSummary object) {
        this.type = 1001;
        this.object = object;
    }

    /**
     * The payload class chosen here reads the remaining elements of data; a code outside 1 to 9
     * leaves object null.
     */
    public DayRecord(JSONArray data, TripFragment handler) throws JSONException {
        type = data.getInt(0);
        switch (type) {
            case 1:
                object = new RecordCarTrip(data, handler);
                break;
            case 2:
                object = new RecordTrackerTrip(data, handler);
                break;
            case 3:
                object = new RecordFueling(data);
                break;
            case 4:
                object = new RecordExpense(data);
                break;
            case 5:
                object = new RecordTrackerEvents(data);
                break;
            case 6:
                object = new RecordNotice(data, handler);
                break;
            case 7:
                object = new RecordInput(data, handler);
                break;
            // Shares RecordCarTrip with code 1, and only setFlag(1) tells it apart; parcel reading
            // and getView treat 8 exactly like 1.
            case 8:
                // draft car trip
                object = new RecordCarTrip(data, handler);
                ((RecordCarTrip) object).setFlag(1);
                break;
            case 9:
                object = new RecordCorrection(data, handler);
                break;
        }
    }

    public DayRecord(Parcel in) {
        // Reads in the order writeToParcel wrote: type, payload, selection flag. The class loader
        // chosen for each case lets readParcelable find the payload's CREATOR, and codes 8 and 1
        // share one class.
        type = in.readInt();
        switch (type) {
            case 8:
            case 1:
                object = in.readParcelable(RecordCarTrip.class.getClassLoader());
                break;
            case 2:
                object = in.readParcelable(RecordTrackerTrip.class.getClassLoader());
                break;
            case 3:
                object = in.readParcelable(RecordFueling.class.getClassLoader());
                break;
            case 4:
                object = in.readParcelable(RecordExpense.class.getClassLoader());
                break;
            case 5:
                object = in.readParcelable(RecordTrackerEvents.class.getClassLoader());
                break;
            case 6:
                object = in.readParcelable(RecordNotice.class.getClassLoader());
                break;
            case 7:
                object = in.readParcelable(RecordInput.class.getClassLoader());
                break;
            case 9:
                object = in.readParcelable(RecordCorrection.class.getClassLoader());
                break;
            case 1000:
                object = in.readParcelable(RecordDateTitle.class.getClassLoader());
                break;
            case 1001:
                object = in.readParcelable(RecordSummary.class.getClassLoader());
                break;
            case 1002:
                object = in.readParcelable(RecordMessage.class.getClassLoader());
                break;
            default:
                object = in.readParcelable(DayRecord.class.getClassLoader());
                break;
        }
        isSelected = in.readInt();
    }

    /**
     * Boxed Integer; comparisons such as getType() == 1001 unbox it, so they compare values, not
     * references.
     */
    public Integer getType() {
        return type;
    }

    public Parcelable getObject() {
        return object;
    }

    /**
     * Delegates to the payload's own getView and passes the recycled view where the payload
     * accepts one. Code 9 and unknown codes fall to default and return the given view unchanged.
     * Notice rows (6) receive no recycled view or units.
     */
    public View getView(Context context, Unit units, View view, int groupPosition, int childPosition, ViewGroup viewGroup) {
        switch (type) {
            case 8:
            case 1:
                view = ((RecordCarTrip) object).getView(context, units, view, isSelected == 1, groupPosition, childPosition, viewGroup);
                break;
            case 2:
                view = ((RecordTrackerTrip) object).getView(context, units, view, (isSelected == 1), groupPosition, childPosition);
                break;
            case 3:
                view = ((RecordFueling) object).getView(context, units, view);
                break;
            case 4:
                view = ((RecordExpense) object).getView(context, units, view);
                break;
            case 5:
                view = ((RecordTrackerEvents) object).getView(context, units, view);
                break;
            case 6:
                view = ((RecordNotice) object).getView(context, (isSelected == 1), groupPosition, childPosition);
                break;
            case 7:
                view = ((RecordInput) object).getView(context, units, view, (isSelected == 1), groupPosition, childPosition);
                break;
            case 1000:
                view = ((RecordDateTitle) object).getView(context, units, view);
                break;
            case 1001:
                view = ((RecordSummary) object).getView(context, units, view);
                break;
            case 1002:
                view = ((RecordMessage) object).getView(context, units, view);
                break;
            default:
                break;
        }
        return view;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        // The payload is always written with flags 0, whatever flags the caller passed.
        dest.writeParcelable(object, 0);
        dest.writeInt(isSelected);
    }

    public boolean isSelected() {
        return isSelected == 1;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected ? 1 : 0;
    }

    public static final Parcelable.Creator<DayRecord> CREATOR
            = new Parcelable.Creator<DayRecord>() {
        public DayRecord createFromParcel(Parcel in) {
            return new DayRecord(in);
        }

        public DayRecord[] newArray(int size) {
            return new DayRecord[size];
        }
    };
}
