// Stands in for caldroid's CaldroidGridAdapter: the six weeks of days around a month, for an app adapter that draws the cells.
package com.roomorama.caldroid;

import android.content.Context;
import android.content.res.Resources;
import android.widget.BaseAdapter;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public abstract class CaldroidGridAdapter extends BaseAdapter {
    protected ArrayList<DateTime> datetimeList;
    protected int month;
    protected int year;
    protected Context context;
    protected Resources resources;
    /** Dates outside these, disabled or selected ones are marked by the app's cells; this calendar sets none. */
    protected DateTime minDateTime;
    protected DateTime maxDateTime;
    protected ArrayList<DateTime> disableDates;
    protected ArrayList<DateTime> selectedDates;
    protected Map<DateTime, Integer> disableDatesMap;
    protected Map<DateTime, Integer> selectedDatesMap;
    private final int startDayOfWeek;

    public CaldroidGridAdapter(Context context, int month, int year, HashMap<String, Object> caldroidData, HashMap<String, Object> extraData) {
        this.context = context;
        resources = context.getResources();
        // Only the start day is read from caldroidData; Caldroid's adapter also reads its
        // disabled, selected, min and max dates from it.
        startDayOfWeek = (Integer) caldroidData.get(CaldroidFragment.START_DAY_OF_WEEK);
        setAdapterDateTime(DateTime.forDateOnly(year, month, 1));
    }

    /** The 42 days from the start of the week holding the 1st of the given date's month. */
    public void setAdapterDateTime(DateTime dateTime) {
        month = dateTime.getMonth();
        year = dateTime.getYear();
        DateTime first = DateTime.forDateOnly(year, month, 1);
        first = first.minusDays((first.getWeekDay() - startDayOfWeek + 7) % 7);
        datetimeList = new ArrayList<DateTime>();
        for (int i = 0; i < 42; i++) {
            datetimeList.add(first.plusDays(i));
        }
    }

    protected DateTime getToday() {
        return DateTime.today(TimeZone.getDefault());
    }

    @Override
    public int getCount() {
        return datetimeList.size();
    }

    @Override
    public Object getItem(int position) {
        return datetimeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
