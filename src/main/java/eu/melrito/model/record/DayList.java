/*
 * Builds and holds one page of day groups from a JSON array of days, stepping back one day from a
 * starting timestamp for each entry. setData creates a DayRecordList for each non-empty day,
 * headed by a date title, and collects their summaries. It then appends either a placeholder
 * group, when no day had rows, or an overall summary group. The object is passed between
 * components as a Parcelable, and iterator, get and size return the groups in the order they were
 * added.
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

import madis.track.R;

public class DayList implements Parcelable, Iterable<DayRecordList> {

    /**
     * Timestamp in seconds of the day being processed; setData moves it back 86400 per entry, so
     * after a call it no longer holds the constructor value.
     */
    private long time;
    private ArrayList<DayRecordList> list = new ArrayList<DayRecordList>();
    /**
     * Set only when setData found no non-empty day; the list then still holds one placeholder
     * group, so size() returns 1, not 0.
     */
    private boolean isEmpty = false;

    public DayList (long time) {
        this.time = time;
    }

    public DayList (Parcel in) {
        Log.d("test","dayList");
        time = in.readLong();
        // The count written before the typed array sizes this buffer, and readTypedArray requires
        // it to match the length stored with the array.
        DayRecordList[] arrayList = new DayRecordList[in.readInt()];
        in.readTypedArray(arrayList,DayRecordList.CREATOR);
        Collections.addAll(list,arrayList);
        isEmpty = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeInt(list.size());
        dest.writeTypedArray(list.toArray(new DayRecordList[list.size()]),flags);
        dest.writeInt(isEmpty ? 1 : 0);
    }

    public static final Parcelable.Creator<DayList> CREATOR
            = new Parcelable.Creator<DayList>() {
        public DayList createFromParcel(Parcel in) {
            return new DayList(in);
        }

        public DayList[] newArray(int size) {
            return new DayList[size];
        }
    };

    /**
     * Entry 0 of data is the day at time and entry i is the day i*86400 seconds earlier; empty
     * entries are skipped but still move the clock back.
     */
    public void setData(JSONArray data,int page,TripFragment tripFragment) throws JSONException {
        long timeTo = time;
        long timeFrom = time;
        RecordSummary summary = new RecordSummary(true);
        int lenght = data.length();
        for(int i=0;i<lenght;i++) {
            JSONArray day = data.getJSONArray(i);
            if(day.length() > 0) {
                DayRecordList dayRecordList = new DayRecordList(page);
                DayRecord dayRecordDateTitle = new DayRecord(time,tripFragment);
                dayRecordList.add(dayRecordDateTitle);
                dayRecordList.setData(day,tripFragment);
                if(page == 1 || page == 8 || page == 9) {
                    summary.add(dayRecordList.getSummary());
                }
                list.add(dayRecordList);
            }
            // Example: a start of T and three entries give days T, T-86400 and T-172800; timeFrom
            // ends at T-172800 and timeTo stays T, the range shown by the placeholder title.
            timeFrom = time;
            // step back one day (in seconds)
            time = time - 86400;
        }
        if(list.isEmpty()) {
            DayRecordList dayRecordList = new DayRecordList(page);
            DayRecord dayRecordDateTitle = new DayRecord(timeFrom,timeTo,tripFragment);
            DayRecord message = new DayRecord(tripFragment.getString(R.string.no_data_found));
            dayRecordList.add(dayRecordDateTitle);
            dayRecordList.add(message);
            list.add(dayRecordList);
            isEmpty = true;
        } else {
            // lenght also counts empty days, so two entries with only one non-empty day still add
            // this group; page 9 adds to summary above but never gets this group.
            if(lenght > 1 && (page == 1 || page == 8)) {
                DayRecordList dayRecordList = new DayRecordList(page);
                DayRecord message = new DayRecord(tripFragment.getString(R.string.summary));
                DayRecord record = new DayRecord(summary);
                dayRecordList.add(message);
                dayRecordList.add(record);
                list.add(dayRecordList);
            }
        }
    }

    public Iterator<DayRecordList> iterator() {
        return list.iterator();
    }


    public DayRecordList get(int index) {
        return list.get(index);
    }


    public int size() {
        return list.size();
    }

    public boolean isEmpty() {
        return isEmpty;
    }
}
