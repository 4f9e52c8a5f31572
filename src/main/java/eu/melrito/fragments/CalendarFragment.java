/*
 * When the month changes, load asks the server for the trips of the 42 grid days; the callback
 * sums them per grid cell and redraws the adapter. Clicks on days, week numbers and the title all
 * go through showTrips to TripActivity with a start second and a span.
 */
package eu.melrito.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CaldroidGridWithWeekNumberAdapter;
import com.roomorama.caldroid.CaldroidListener;

import cz.solledor.nil.FragmentDownloader;

import eu.melrito.Listener.DownloadDataListener;
import eu.melrito.activity.TripActivity;
import eu.melrito.manager.JourneyTypeManager;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.AppState;
import eu.melrito.util.RequestData;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import libs.org.json.JSONArray;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Month of the unit with week numbers: per day and week the distance (or moto hours) in bars of the
 * journey type colours, for trackers the valid and invalid points, from the trip list of the six
 * shown weeks. A day, a week number or the month title opens its trip list.
 */
public class CalendarFragment extends CaldroidFragment implements DownloadDataListener {

	/** The grid always shows six weeks. */
	private static final int DAYS = 42;

	/**
	 * Read from the activity's "unit" extra; its tracker flag picks the endpoint and which sums
	 * are drawn.
	 */
	private Unit unit;
	/**
	 * Replaced for every shown month; load and the week number clicks read the grid dates from it.
	 */
	private CaldroidGridWithWeekNumberAdapter adapter;
	/**
	 * The 1st of the shown month, set in onChangeMonth and used by the month title click.
	 */
	private DateTime month;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		unit = getActivity().getIntent().getParcelableExtra("unit");
		setCaldroidListener(new CaldroidListener() {

			// Example: in UTC+2, local midnight of 5 May is 4 May 22:00 UTC; adding the 7,200,000
			// ms offset gives 5 May 00:00 GMT, sent in seconds with an 86400-second (one day)
			// span.
			@Override
			public void onSelectDate(Date date, View view) {
				// The date is local midnight; the trip list takes that day's midnight in GMT.
				showTrips((int) ((date.getTime() + TimeZone.getDefault().getOffset(date.getTime())) / 1000), 86400);
			}

			@Override
			public void onChangeMonth(int month, int year) {
				CalendarFragment.this.month = DateTime.forDateOnly(year, month, 1);
				// load takes its range from the adapter's first cell, so the adapter must already
				// hold this month's grid here.
				load();
			}
		});
	}

	@Override
	public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
		adapter = new CaldroidGridWithWeekNumberAdapter(getActivity(), month, year, getCaldroidData(), new HashMap<String, Object>(), unit.isTracker());
		// With moto hours on, the adapter shows the summed trip seconds instead of distances.
		adapter.setHasMotoHours(unit.getSetting().motoHours);
		return adapter;
	}

	/** A week number opens that week's trips, the month title the month's. */
	@Override
	public AdapterView.OnItemClickListener getDateItemClickListener() {
		final AdapterView.OnItemClickListener dates = super.getDateItemClickListener();
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each grid row has 8 cells, the week number first; position*7/8 maps it to that
				// week's first date. Example: position 16 starts row 3 and maps to date 14; 604800
				// s is seven days.
				if (position % 8 == 0) {
					showTrips(gmt((DateTime) adapter.getItem(position * 7 / 8)), 604800);
				} else {
					dates.onItemClick(parent, view, position, id);
				}
			}
		};
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getMonthTitleTextView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The span is 2592000 s, thirty days counted from the 1st at midnight GMT.
				showTrips(gmt(month), 2592000);
			}
		});
	}

	private static int gmt(DateTime day) {
		// Midnight of that day in GMT as whole seconds since the epoch.
		return (int) (day.getMilliseconds(TimeZone.getTimeZone("GMT")) / 1000);
	}

	private void showTrips(int from, int interval) {
		Intent intent = new Intent(getActivity(), TripActivity.class);
		intent.putExtra("go_to_date", from);
		intent.putExtra("interval", interval);
		AppState.startActivity(this, intent);
	}

	private void load() {
		// The range runs 42 days from the first grid cell, ending one second before the next day:
		// from X to X + 3628799.
		long from = gmt((DateTime) adapter.getItem(0));
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("d", unit.getId().toString()));
		values.add(new BasicNameValuePair("e", String.valueOf(from)));
		values.add(new BasicNameValuePair("k", String.valueOf(from + 86400L * DAYS - 1)));
		String uri = "/cnt/mobile/carTripList";
		// Trackers use another endpoint that also takes g=0.
		if (unit.isTracker()) {
			uri = "/cnt/mobile/trackerTripList";
			values.add(new BasicNameValuePair("g", "0"));
		}
		FragmentDownloader downloader = FragmentDownloader.newInstance(RequestData.prepareUrl(uri, true), values, 1, true, getClass().getName(), false);
		downloader.setListner(this);
		// commitAllowingStateLoss lets the request start even after state was saved; such a
		// transaction is not kept with that state.
		getFragmentManager().beginTransaction().add(downloader, FragmentDownloader.class.getName() + 1).commitAllowingStateLoss();
	}

	@Override
	public void onDownloadDataListener(Object data, HttpResponse response, int id) {
		JSONArray dayList = (JSONArray) data;
		float[] totalDistance = new float[DAYS];
		ArrayList<HashMap<Integer, Float>> ratioList = new ArrayList<HashMap<Integer, Float>>();
		int[] validPoints = new int[DAYS];
		int[] invalidPoints = new int[DAYS];
		JourneyTypeManager journeyTypeManager = AppState.getActualGroup().getJourneyTypeManager();
		for (int i = 0; i < DAYS; i++) {
			// Each day needs its own map before the per-colour sums below can add to it.
			ratioList.add(new HashMap<Integer, Float>());
		}
		// One element per day, the newest first.
		for (int i = 0; i < dayList.length() && i < DAYS; i++) {
			// The list is newest first, so element 0 fills cell 41 and element 41 fills cell 0;
			// any elements beyond 42 are ignored.
			int day = DAYS - 1 - i;
			JSONArray records = dayList.getJSONArray(i);
			for (int j = 0; j < records.length(); j++) {
				JSONArray record = records.getJSONArray(j);
				int type = record.getInt(0);
				// Type 2 rows carry valid points at [4][1] and invalid points at [4][2]; types 1,
				// 8 and 9 are trips, and other types are skipped.
				if (type == 2) {
					validPoints[day] += record.getJSONArray(4).getInt(1);
					invalidPoints[day] += record.getJSONArray(4).getInt(2);
				} else if (type == 1 || type == 8 || type == 9) {
					// Moto hours are counted in seconds of the trips, as the adapter shows them.
					float value = (float) (unit.getSetting().motoHours ? record.getJSONArray(4).getInt(1) : record.getJSONArray(4).getDouble(0));
					// Sums are keyed by the background colour of the journey type at [1][1], so
					// types sharing a colour add into one bar.
					Integer color = journeyTypeManager.getJourneyType(record.getJSONArray(1).getInt(1)).getBackgroundColor();
					Float sum = ratioList.get(day).get(color);
					ratioList.get(day).put(color, sum == null ? value : sum + value);
					totalDistance[day] += value;
				}
			}
		}
		// Trackers get only the point counts, other units only distances and colour ratios.
		if (unit.isTracker()) {
			adapter.setValidPoints(validPoints);
			adapter.setInvalidPoints(invalidPoints);
		} else {
			adapter.setTotalDistance(totalDistance);
			adapter.setRatioList(ratioList);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onFail(int id) {
		return false;
	}

	@Override
	public void onTryAgain(int id) {
		// A retry rebuilds the request from the adapter's current grid.
		load();
	}
}
