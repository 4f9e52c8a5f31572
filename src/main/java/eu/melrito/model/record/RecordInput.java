/*
 * Represents one recorded input interval between two positions, built from a nested JSON array row
 * or restored from a Parcel, and renders it as a selectable list row. The JSON constructor fills
 * positionFrom and positionTo through two helpers, and fills the length, duration and point count
 * through a third. getView then formats these with the unit's timezone and distance unit. Checkbox
 * clicks are forwarded to the TripFragment given at construction, which the Parcel path does not
 * carry.
 */
package eu.melrito.model.record;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import cz.solledor.nil.widget.CheckBox;

import eu.melrito.fragments.TripFragment;
import eu.melrito.model.Position;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.Formater;
import eu.shared.Util.ScreenUtil;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

public class RecordInput implements Parcelable {
	private Integer id;
	/**
	 * Initialized here so the JSON setters can write into them; the Parcel constructor replaces
	 * both with the parcelled objects.
	 */
	private Position positionFrom = new Position();
	private Position positionTo = new Position();
	private Double length;
	private Integer duration;
	private Integer pointsCount;
	private TripFragment tripFragment;

	public RecordInput(Parcel in) {
		this.id = in.readInt();
		this.positionFrom = (Position) in.readParcelable(Position.class.getClassLoader());
		this.positionTo = (Position) in.readParcelable(Position.class.getClassLoader());
		this.length = in.readDouble();
		this.duration = in.readInt();
		this.pointsCount = in.readInt();
	}

	/**
	 * Expects position 1 as the id, positions 2 and 3 as [time, name, defined] arrays, and
	 * position 4 as [length, duration, pointsCount].
	 */
	public RecordInput(JSONArray input, TripFragment tripFragment) throws JSONException {
		this.id = input.getInt(1);
		setPositionFrom(input.getJSONArray(2));
		setPositionTo(input.getJSONArray(3));
		setValues(input.getJSONArray(4));

		this.tripFragment = tripFragment;
	}

	private void setPositionFrom(JSONArray position) throws JSONException {
		this.positionFrom.time = position.getInt(0);

		// Name and defined are optional. If either is absent the exception is swallowed and the
		// defaults of the fresh Position remain, and a missing name also skips reading defined.
		// The time at index 0 is still required.
		try {
			this.positionFrom.name = position.getString(1);
			this.positionFrom.defined = position.getInt(2) == 1;
		} catch (JSONException e) {
		}
	}

	private void setPositionTo(JSONArray position) throws JSONException {
		this.positionTo.time = position.getInt(0);

		// Same optional handling as setPositionFrom, applied to the end position.
		try {
			this.positionTo.name = position.getString(1);
			this.positionTo.defined = position.getInt(2) == 1;
		} catch (JSONException e) {
		}
	}

	private void setValues(JSONArray values) throws JSONException {
		this.length = values.getDouble(0);
		this.duration = values.getInt(1);
		this.pointsCount = values.getInt(2);
	}

	/**
	 * Returns the id as text rather than as the Integer it is stored as.
	 */
	public String getId() {
		return this.id.toString();
	}

	public View getView(final Context context, final Unit unit, View view,
			final boolean selected, final int groupPosition,
						final int childPosition) {
		LayoutInflater inflater = LayoutInflater.from(context);

		view = inflater.inflate(R.layout.component_trip_item_car, null);

		RecordCarTripViewHolder viewHolder = new RecordCarTripViewHolder();
		viewHolder.tripId = (CheckBox) view.findViewById(R.id.tripid);
		viewHolder.rowConsumption = (TableRow) view
				.findViewById(R.id.rowConsumption);
		viewHolder.timeTo = (TextView) view.findViewById(R.id.timeto);
		viewHolder.info = (TextView) view.findViewById(R.id.distance);
		// The layout's speed field is reused to show the point count.
		viewHolder.pointsCount = (TextView) view.findViewById(R.id.max_speed);
		viewHolder.timeFrom = (TextView) view.findViewById(R.id.timefrom);
		viewHolder.positionTo = (TextView) view.findViewById(R.id.positionto);
		viewHolder.positionFrom = (TextView) view
				.findViewById(R.id.positionfrom);

		// The consumption row is part of the inflated layout but has no data from this record, so
		// it is hidden.
		viewHolder.rowConsumption.setVisibility(View.GONE);

		viewHolder.timeTo.setText(Formater.time(this.positionTo.time,
				Formater.getFormat(context, Formater.TIME_SECOND),
				unit.getSetting().timezone));

		viewHolder.positionTo.setText(this.positionTo.name);

		viewHolder.tripId.setValue(String.valueOf(this.id.toString()));

		viewHolder.tripId.setOnClickListener(new CheckBox.OnClickListener() {
			@Override
			public void onClick(View view) {
				tripFragment.onTripSelect(view, groupPosition, childPosition);
			}
		});

		viewHolder.tripId.setChecked(selected);

		// Extend the checkbox touch area to the left
		final View checkBox = viewHolder.tripId;
		final View checkBoxParent = (View) viewHolder.tripId.getParent();
		// Posted so it runs after layout, when getHitRect returns the checkbox's real bounds. The
		// rectangle then grows 35 dp leftward and is given to the parent as a TouchDelegate.
		checkBoxParent.post(new Runnable() {
			public void run() {

				Rect r = new Rect();
				checkBox.getHitRect(r);
				r.left -= ScreenUtil.dpToPx(context, 35);
				checkBoxParent.setTouchDelegate(new TouchDelegate(r, checkBox));
			}
		});

		// Length uses Double's default string, so 12.5 shows as 12.5 between the duration text and
		// the distance unit.
		viewHolder.info.setText(Formater.interval(this.duration) + " / "
				+ this.length.toString() + " "
				+ unit.getMeasuringUnit().distance);

		viewHolder.pointsCount.setText(context.getString(R.string.input_count_of_points)
				+ " " + this.pointsCount.toString());

		viewHolder.timeFrom.setText(Formater.time(this.positionFrom.time,
				Formater.getFormat(context, Formater.TIME_SECOND),
				unit.getSetting().timezone));

		viewHolder.positionFrom.setText(this.positionFrom.name);

		view.setBackgroundColor(Color.parseColor("#EFEFEF"));

		return view;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeParcelable(this.positionFrom, 0);
		dest.writeParcelable(this.positionTo, 0);
		dest.writeDouble(this.length);
		dest.writeInt(this.duration);
		dest.writeInt(this.pointsCount);
	}

	public static final Parcelable.Creator<RecordInput> CREATOR = new Parcelable.Creator<RecordInput>() {
		public RecordInput createFromParcel(Parcel in) {
			return new RecordInput(in);
		}

		public RecordInput[] newArray(int size) {
			return new RecordInput[size];
		}
	};

	static class RecordCarTripViewHolder {
		public TableRow rowConsumption;
		public CheckBox tripId;
		public TextView timeTo;
		public TextView info;
		public TextView pointsCount;
		public TextView timeFrom;
		public TextView positionTo;
		public TextView positionFrom;
	}
}
