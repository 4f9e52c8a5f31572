// Stands in for caldroid's CaldroidFragment: a month title between previous/next buttons, the weekday names and a grid of the app's adapter.
package com.roomorama.caldroid;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hirondelle.date4j.DateTime;

import java.text.DateFormatSymbols;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Abstract here, so a subclass must supply getNewDatesGridAdapter. The library's CaldroidFragment
 * can be used as it is, with a default grid adapter of its own.
 */
public abstract class CaldroidFragment extends Fragment {
    /** Argument keys; the start day counts from 1 = Sunday. */
    public static final String MONTH = "month";
    public static final String YEAR = "year";
    public static final String START_DAY_OF_WEEK = "startDayOfWeek";

    public static int disabledTextColor = Color.GRAY;
    public static int disabledBackgroundDrawable = -1;
    public static int selectedBackgroundDrawable = -1;
    public static int selectedTextColor = Color.BLACK;

    private int month;
    private int year;
    private CaldroidGridAdapter adapter;
    private CaldroidListener caldroidListener;
    private TextView title;
    private int columns;

    /** The app's adapter for the month shown first; later months reuse it through setAdapterDateTime. */
    public abstract CaldroidGridAdapter getNewDatesGridAdapter(int month, int year);

    /**
     * Only the start day is put in here. The library's map also carries the disabled, selected,
     * min and max dates and its other settings for the adapter.
     */
    public HashMap<String, Object> getCaldroidData() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put(START_DAY_OF_WEEK, getArguments() != null ? getArguments().getInt(START_DAY_OF_WEEK, 1) : 1);
        return data;
    }

    public void setCaldroidListener(CaldroidListener caldroidListener) {
        this.caldroidListener = caldroidListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        DateTime today = DateTime.today(TimeZone.getDefault());
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        month = arguments.getInt(MONTH, today.getMonth());
        year = arguments.getInt(YEAR, today.getYear());
        adapter = getNewDatesGridAdapter(month, year);
        columns = adapter.getCount() / 6;

        LinearLayout header = new LinearLayout(context);
        header.addView(monthButton(context, "<", -1));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(monthButton(context, ">", 1));

        LinearLayout weekdays = new LinearLayout(context);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        int start = (Integer) getCaldroidData().get(START_DAY_OF_WEEK);
        for (int column = 7 - columns; column < 7; column++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setText(column < 0 ? "" : names[(start - 1 + column) % 7 + 1]);
            weekdays.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        // Months change only through the two buttons. The library's calendar also pages between
        // months when the user swipes.
        GridView grid = new GridView(context);
        grid.setNumColumns(columns);
        grid.setAdapter(adapter);
        // No long-click listener is set, so long presses never reach the listener. The library
        // reports them through onLongClickDate.
        grid.setOnItemClickListener(getDateItemClickListener());

        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.addView(header);
        view.addView(weekdays);
        view.addView(grid);
        showMonth(0);
        return view;
    }

    /** Tells the listener of a tapped day; a grid wider than a week holds one cell per row before the days. */
    public AdapterView.OnItemClickListener getDateItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int day = position - (columns - 7) * (position / columns + 1);
                if (caldroidListener != null && position % columns >= columns - 7) {
                    DateTime date = adapter.datetimeList.get(day);
                    caldroidListener.onSelectDate(new Date(date.getMilliseconds(TimeZone.getDefault())), view);
                }
            }
        };
    }

    public TextView getMonthTitleTextView() {
        return title;
    }

    private Button monthButton(Context context, String text, final int step) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showMonth(step);
            }
        });
        return button;
    }

    private void showMonth(int step) {
        int index = year * 12 + month - 1 + step;
        year = index / 12;
        month = index % 12 + 1;
        DateTime first = DateTime.forDateOnly(year, month, 1);
        adapter.setAdapterDateTime(first);
        adapter.notifyDataSetChanged();
        title.setText(first.format("MMMM YYYY", Locale.getDefault()));
        if (caldroidListener != null) {
            caldroidListener.onChangeMonth(month, year);
        }
    }
}
