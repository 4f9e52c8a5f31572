/*
 * Shows a list of tracker events, one row each with a formatted time, an icon and a description.
 * Rows reuse recycled views when possible and keep their child views in a holder. The time is
 * formatted with seconds, in the timezone from the unit's settings.
 */
package eu.melrito.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.melrito.model.TrackerEvent;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.Formater;

import java.util.ArrayList;

import madis.track.R;

public class TrackerEventAdapter extends BaseAdapter {

	private Unit unit;
	private ArrayList<TrackerEvent> list;
	private Context context;

	public TrackerEventAdapter(Context context, Unit unit, ArrayList<TrackerEvent> list) {
		this.context = context;
		this.unit = unit;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TrackerEvent getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are plain positions, so they change when the list order changes.
		return position;
	}

	static class ViewHolder {
		TextView time, desc;
		ImageView icon;
	}

	/**
	 * Looks up the three child views of a row; it is called for fresh rows and for recycled rows
	 * that have no holder.
	 */
	private ViewHolder getHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.icon = (ImageView) convertView.findViewById(R.id.icon);
		holder.desc = (TextView) convertView.findViewById(R.id.desc);
		return holder;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater inflater = LayoutInflater.from(context);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.component_tracker_event, null);
			holder = getHolder(convertView);
		} else {
			// Try the holder stored on the recycled view
			holder = (ViewHolder) convertView.getTag();

			// No holder attached, look the views up again
			if (holder == null) {
				holder = getHolder(convertView);
			}
		}

		// Getting data
		TrackerEvent data = getItem(position);

		// Put data on views
		holder.time.setText(Formater.time(data.getTimestamp(), Formater.getFormat(context, Formater.TIME_SECOND), unit.getSetting().timezone));
		holder.icon.setImageDrawable(data.getIcon(context));
		holder.desc.setText(data.getDescription(context));

		return convertView;
	}

}
