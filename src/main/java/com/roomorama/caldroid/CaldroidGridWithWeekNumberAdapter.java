/*
 * Lays out a month grid whose rows each start with a week-number cell followed by seven day cells,
 * and fills each cell from per-day data arrays. The isTracker flag given to the constructor picks
 * one of two cell layouts for every getView call: a distance with colored weight segments, or
 * valid and invalid point counts. The day arrays are indexed like datetimeList and are supplied
 * through setters after setAdapterDateTime, which clears them. Week cells show the sum of the
 * seven days in their row. customizeTextView sets each day cell's text color and background from
 * its month, the min and max dates, and its disabled, selected and today state.
 */
package com.roomorama.caldroid;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldroid.R;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This is the modified GridView Adapter for Caldroid, responsible for the basic
 * setup of the dates in CaldroidGridView
 * with week numbers displayed leftmost
 * 
 */
public class CaldroidGridWithWeekNumberAdapter extends CaldroidGridAdapter {
	
	/**
	 * When true, formatDistance divides values by 3600 and shows two decimals instead of a rounded
	 * whole number.
	 */
	private boolean hasMotoHours = false;
	/**
	 * Fixed at construction; getView uses it to choose between the tracker and car cell layouts.
	 */
	private boolean isTracker = false;
	
	// for car
	private float[] totalDistance;
	/**
	 * Per-day maps from a color value to a layout weight, indexed like totalDistance and read
	 * whenever totalDistance is set, so both must be supplied together.
	 */
	private ArrayList<HashMap<Integer, Float>> ratioList;

	// for tracker
	private int[] validPoints;
	/**
	 * Per-day counts indexed like datetimeList; they are read only when validPoints is non-null,
	 * so both arrays must be set together.
	 */
	private int[] invalidPoints;
	
	
	public CaldroidGridWithWeekNumberAdapter(Context context, int month,
			int year, HashMap<String, Object> caldroidData,
			HashMap<String, Object> extraData, boolean isTracker) {
		super(context, month, year, caldroidData, extraData);

		this.isTracker = isTracker;
	}

	// Automatically set the start and end datetime of this adapter
	public void setAdapterDateTime(DateTime dateTime) {
		super.setAdapterDateTime(dateTime);

		// The arrays are indexed by the previous month's cell positions, so they are dropped here
		// and must be set again for the new month.
		validPoints = null;
		invalidPoints = null;
		totalDistance = null;
		ratioList = null;
	}
	
	public void setTotalDistance(float[] totalDistance) {
		this.totalDistance = totalDistance;
	}
	
	public void setRatioList(ArrayList<HashMap<Integer, Float>> ratioList) {
		this.ratioList = ratioList;
	}

	/**
	 * With 42 dates this gives 48 cells, six rows of one week cell plus seven day cells, which the
	 * position % 8 arithmetic in the init methods relies on.
	 */
	@Override
	public int getCount() {
		// one extra week number cell for each of the 6 rows
		return datetimeList.size() + 6;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cellView;
		
		if (isTracker)
			cellView = initTrackerView(position, convertView);
		else
			cellView = initCarView(position, convertView);
		
		return cellView;
	}
	
	private View initCarView(int position, View convertView) {
		ViewHolder holder;

		// A view is reused only when it carries a ViewHolder; otherwise the car layout is inflated
		// and its child views are cached in a new holder.
		if (convertView == null || convertView.getTag() == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	convertView = inflater.inflate(R.layout.date_cell_car, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.day_textview);
			holder.progress = (LinearLayout) convertView.findViewById(R.id.progress_linear);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		
		// A recycled cell still holds the segments of the cell it showed before, so they are
		// cleared before any are added.
		holder.progress.removeAllViews();

		// For the week number column
		if (position % 8 == 0) {
			// Row r starts at position 8r, and 8r*7/8 = 7r is the index of that row's first date,
			// so +6 is its last date; e.g. position 16 reads date 20. The number shown is that
			// date's week index counted from 1 January of the adapter's year.
			int numberOfWeek = datetimeList.get(position * 7 / 8 + 6).getWeekIndex(new DateTime(year, 1, 1, 0, 0, 0, 0));
			holder.textView.setText(String.valueOf(numberOfWeek));
			holder.textView.setTextColor(Color.BLACK);

			convertView.setBackgroundResource(R.drawable.cell_week_bg);
			
			if (totalDistance != null) {
				float totalWeek = 0;
				for (int i = 0; i < 7; i++) {
					// Sums the seven days of this row, e.g. position 8 adds totalDistance[7]
					// through totalDistance[13].
					totalWeek += totalDistance[position * 7 / 8 + i];
				}
				
				if (totalWeek != 0)
					holder.distance.setText(formatDistance(totalWeek));
				else
					holder.distance.setText("");
				
				// Merges the row's seven maps by adding weights per color, e.g. {c1: 0.3} and {c1:
				// 0.2, c2: 0.5} give {c1: 0.5, c2: 0.5}.
				HashMap<Integer, Float> ratioWeek = new HashMap<Integer, Float>();
				for (int i = 0; i < 7; i++) {
					HashMap<Integer, Float> ratio = ratioList.get(position * 7 / 8 + i);
					for (Map.Entry<Integer, Float> entry : ratio.entrySet()) {
						if (ratioWeek.containsKey(entry.getKey())) {
							float value = ratioWeek.get(entry.getKey());
							ratioWeek.remove(entry.getKey());
							ratioWeek.put(entry.getKey(), entry.getValue() + value);
						} else {
							ratioWeek.put(entry.getKey(), entry.getValue());
						}
					}
				}
				
				for (Map.Entry<Integer, Float> entry : ratioWeek.entrySet()) {
					View v = new View(context);
					
					// Zero width with a weight makes each segment's share of the bar proportional
					// to its weight, and the map key is used directly as the ARGB color.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, entry.getValue());
					v.setLayoutParams(params);
					v.setBackgroundColor(entry.getKey());
					
					holder.progress.addView(v);
				}
			}
		} 
		// For the day cells
		else {
			// Adjust the position for week number column added
			int dayPosition = position - (position / 8 + 1);
			// Subtracting the week cells up to and including this row maps a grid position to a
			// date index, e.g. position 9 becomes 9 - (1 + 1) = 7, the first date of the second
			// row.
			customizeTextView(dayPosition, holder.textView, convertView);
			
			// A zero distance leaves the cell blank and draws no segments, even if ratioList has
			// entries for that day.
			if (totalDistance == null || totalDistance[dayPosition] == 0) {
				holder.distance.setText("");
			} else {
				holder.distance.setText(formatDistance(totalDistance[dayPosition]));
				
				for (Map.Entry<Integer, Float> entry : ratioList.get(dayPosition).entrySet()) {
					View v = new View(context);
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, entry.getValue());
					v.setLayoutParams(params);
					v.setBackgroundColor(entry.getKey());
					
					holder.progress.addView(v);
				}
			}
		}

		return convertView;
	}
	
	private View initTrackerView(int position, View convertView) {
		ViewHolder holder;

		// Same reuse rule as the car layout, but the tracker layout caches the valid and invalid
		// text views instead.
		if (convertView == null || convertView.getTag() == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	convertView = inflater.inflate(R.layout.date_cell_tracker, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.day_textview);
			holder.valid = (TextView) convertView.findViewById(R.id.valid);
			holder.invalid = (TextView) convertView.findViewById(R.id.invalid);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// For the week number column
		if (position % 8 == 0) {
			int numberOfWeek = datetimeList.get(position * 7 / 8 + 6).getWeekIndex(new DateTime(year, 1, 1, 0, 0, 0, 0));
			holder.textView.setText(String.valueOf(numberOfWeek));
			holder.textView.setTextColor(Color.BLACK);

			convertView.setBackgroundResource(R.drawable.cell_week_bg);
			
			if (validPoints != null) {
				
				int valid = 0, invalid = 0;
				for (int i = 0; i < 7; i++) {
					// Both arrays are read with the same index, so whenever validPoints is set,
					// invalidPoints must be set too and be at least as long.
					valid += validPoints[position * 7 / 8 + i];
					invalid += invalidPoints[position * 7 / 8 + i];
				}
				
				// The week cell is blank only when both sums are zero; a zero in just one of them
				// is still shown.
				if (valid == 0 && invalid == 0) {
					holder.valid.setText("");
					holder.invalid.setText("");
				} else {
					holder.valid.setText(String.valueOf(valid));
					holder.invalid.setText(String.valueOf(invalid));
				}
			}
		} 
		// For the day cells
		else {
			// Adjust the position for week number column added
			int dayPosition = position - (position / 8 + 1);
			customizeTextView(dayPosition, holder.textView, convertView);
			
			// As in the week cell, a day is blank only when both of its counts are zero.
			if (validPoints == null || (validPoints[dayPosition] == 0 && invalidPoints[dayPosition] == 0)) {
				holder.valid.setText("");
				holder.invalid.setText("");
			} else {
				holder.valid.setText(String.valueOf(validPoints[dayPosition]));
				holder.invalid.setText(String.valueOf(invalidPoints[dayPosition]));
			}
		}

		return convertView;
	}
	
	private String formatDistance(Float value) {
		// By default the value is rounded to the nearest whole number, e.g. 12.6 gives "13"; with
		// hasMotoHours, 5400 gives "1.50", with the decimal separator of the default locale.
		String distance = String.valueOf(Math.round(value));

		if (hasMotoHours)
			distance = String.format("%.2f", value / 3600);

		return distance;
	}

	// Change date cell color, background
	// Override this to do more customization
	protected void customizeTextView(int position, TextView cellView, View convertedView) {

		
		// Colors are applied in order and later steps override earlier ones: black, then gray for
		// dates outside this month, then the disabled color, then the selected color.
		cellView.setTextColor(Color.BLACK);

		// Get date of cellView
		DateTime dateTime = this.datetimeList.get(position);
		int month = dateTime.getMonth();
		
		// Set color of the dates in previous / next month
		if (month != this.month) {
			cellView.setTextColor(resources.getColor(R.color.caldroid_darker_gray));
		}

		
		boolean shouldResetDiabledView = false;
		boolean shouldResetSelectedView = false;

		// Customize for disabled dates and date outside min/max dates
		if ((minDateTime != null && dateTime.lt(minDateTime))
				|| (maxDateTime != null && dateTime.gt(maxDateTime))
				|| (disableDates != null && disableDatesMap
						.containsKey(dateTime))) {

			cellView.setTextColor(CaldroidFragment.disabledTextColor);
			// -1 means no custom disabled drawable was set, so the built-in one is used.
			if (CaldroidFragment.disabledBackgroundDrawable == -1) {
				convertedView.setBackgroundResource(R.drawable.disable_cell);
			} else {
				convertedView.setBackgroundResource(CaldroidFragment.disabledBackgroundDrawable);
			}

			// Today keeps a distinct background even when it is disabled.
			if (dateTime.equals(getToday())) {
				convertedView.setBackgroundResource(R.drawable.cell_red_gray_bg);
			}

		} else {
			shouldResetDiabledView = true;
		}

		// Customize for selected dates
		if (selectedDates != null && selectedDatesMap.containsKey(dateTime)) {
			if (CaldroidFragment.selectedBackgroundDrawable != -1) {
				convertedView.setBackgroundResource(CaldroidFragment.selectedBackgroundDrawable);
			} else {
				convertedView.setBackgroundColor(resources.getColor(R.color.caldroid_sky_blue));
			}

			cellView.setTextColor(CaldroidFragment.selectedTextColor);

		} else {
			shouldResetSelectedView = true;
		}

		// Only dates that are neither disabled nor selected get the plain or today background,
		// which also replaces whatever background a recycled view still had.
		if (shouldResetDiabledView && shouldResetSelectedView) {
			// Customize for today
			if (dateTime.equals(getToday())) {
				convertedView.setBackgroundResource(R.drawable.cell_red_bg);
			} else {
				convertedView.setBackgroundResource(R.drawable.cell_bg);
			}
		}

		cellView.setText("" + dateTime.getDay());
	}

	/*****************************************************************************
	 * Setters 
	 *****************************************************************************/
	
	public void setHasMotoHours(boolean hasMotoHours) {
		this.hasMotoHours = hasMotoHours;
	}
	
	public void setValidPoints(int[] validPoints) {
		this.validPoints = validPoints;
	}

	public void setInvalidPoints(int[] invalidPoints) {
		this.invalidPoints = invalidPoints;
	}

	/**
	 * Holds the child views of either cell layout: the car layout fills textView, progress and
	 * distance, the tracker layout fills textView, valid and invalid, and the rest stay null.
	 */
	private static class ViewHolder {
		public TextView textView;
		public LinearLayout progress;
		public TextView distance;
		
		public TextView valid;
		public TextView invalid;
	}
}
