/*
 * Holds the ordered rows of one day group and a page code that decides whether setData closes the
 * group with a summary row. DayList first adds a date title, then setData appends one DayRecord
 * per JSON row. For codes 1, 8 and 9 it also appends a summary of those rows, which getSummary
 * later reads back from the last position.
 */
package eu.melrito.model.record;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import eu.melrito.fragments.TripFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

public class DayRecordList implements Parcelable, Iterable<DayRecord> {

    private ArrayList<DayRecord> list = new ArrayList<DayRecord>();
    /**
     * Page code passed in by DayList, not a DayRecord type code.
     */
    private int type;
    /**
     * Not written to the Parcel, so a restored list starts with this false.
     */
    private boolean isSelectedAll = false;

    public DayRecordList(int type) {
        this.type = type;
    }

    public DayRecordList(Parcel in) {
        Log.d("test","dayRecordList");
        type = in.readInt();
        DayRecord[] arrayList = new DayRecord[in.readInt()];
        in.readTypedArray(arrayList, DayRecord.CREATOR);
        Collections.addAll(list,arrayList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(list.size());
        dest.writeTypedArray(list.toArray(new DayRecord[list.size()]),0);
    }

    public static final Parcelable.Creator<DayRecordList> CREATOR
            = new Parcelable.Creator<DayRecordList>() {
        public DayRecordList createFromParcel(Parcel in) {
            return new DayRecordList(in);
        }

        public DayRecordList[] newArray(int size) {
            return new DayRecordList[size];
        }
    };

    public void setData(JSONArray json, TripFragment handler) throws JSONException {
        int lenght = json.length();
        RecordSummary summary = new RecordSummary(false);
        for(int i=0;i<lenght;i++) {
            JSONArray data = json.getJSONArray(i);
            DayRecord record = new DayRecord(data,handler);
            this.list.add(record);
            // Every row is added to summary whatever its type, but the summary is kept as a row
            // only for codes 1, 8 and 9.
            summary.add(record);
        }
        if(type == 1 || type == 8 || type == 9) {
            DayRecord record = new DayRecord(summary);
            this.list.add(record);
        }
    }

    public int size() {
        return list.size();
    }

    public void add(DayRecord object) {
        this.list.add(object);
    }

    public DayRecord get(int index) {
        return list.get(index);
    }

    public Iterator<DayRecord> iterator() {
        return list.iterator();
    }

    /**
     * Returns null when the last row is not a summary, as with other page codes or after later add
     * calls; on an empty list, list.get(-1) throws IndexOutOfBoundsException.
     */
    public RecordSummary getSummary() {
        RecordSummary summary = null;

        DayRecord record = list.get(list.size() - 1);
        if(record.getType() == 1001) {
            summary = (RecordSummary) record.getObject();
        }

        return summary;
    }

    public boolean isSelectedAll() {
        return isSelectedAll;
    }

    public void setSelectedAll(boolean isSelectedAll) {
        this.isSelectedAll = isSelectedAll;
    }
}
