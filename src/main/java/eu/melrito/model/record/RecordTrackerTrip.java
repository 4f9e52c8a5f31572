/*
 * Models one tracker trip segment, either a ride (type 1) or any other type drawn as parking,
 * parsed from a positional JSON array and rendered as a selectable list row. Parsing must set the
 * type first, because reading the start position depends on it. The row shows times, place names,
 * valid and invalid point counts, border crossings, and a checkbox whose clicks go to the owning
 * TripFragment along with the row's group and child positions. Instances also cross components as
 * Parcelables, but the fragment reference is not written to the parcel.
 */
package eu.melrito.model.record;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import cz.solledor.nil.widget.CheckBox;

import eu.melrito.fragments.TripFragment;
import eu.melrito.model.Border;
import eu.melrito.model.Position;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.Formater;
import eu.shared.Util.ScreenUtil;

import java.util.ArrayList;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

public class RecordTrackerTrip implements Parcelable {
	/**
	 * Row backgrounds: the ride colour for type 1 and the parking colour for every other type.
	 */
	public static final int TRACKER_TRIP_PARKING_COLOR = Color.rgb(250, 243, 228);
	public static final int TRACKER_TRIP_RIDE_COLOR = Color.rgb(201, 230, 176);

	/**
	 * Set only by its initializer and the Parcel constructor, so instances built from JSON keep
	 * true.
	 */
	private Boolean finished = true;
	private Integer type;
	private Double length;
	private Integer cntValid;
	private Integer cntInvalid;
	
	private Position positionFrom = new Position();
	private Position positionTo = new Position();
	private ArrayList<Border> borderList = new ArrayList<Border>();
	private TripFragment tripFragment;

	/**
	 * Reads in the order writeToParcel writes. tripFragment is not part of the parcel, so an
	 * instance built here holds no fragment for the checkbox listener.
	 */
	public RecordTrackerTrip(Parcel in) {
		type = in.readInt();
		finished = in.readInt() == 1;

		positionFrom = in.readParcelable(Position.class.getClassLoader());
		positionTo = in.readParcelable(Position.class.getClassLoader());

		length = in.readDouble();
		cntValid = in.readInt();
		cntInvalid = in.readInt();

		borderList = in.readArrayList(Border.class.getClassLoader());
	}

	/**
	 * Expects trip[1] info, trip[2] start position, trip[3] end position, trip[4] values and
	 * trip[5] borders. setInfo must run before setPositionFrom, which reads type.
	 */
	public RecordTrackerTrip(JSONArray trip, TripFragment tripFragment) throws JSONException {
		setInfo(trip.getJSONArray(1));
		setPositionTo(trip.getJSONArray(3));
		setPositionFrom(trip.getJSONArray(2));
		setValues(trip.getJSONArray(4));
		setBorderList(trip.getJSONArray(5));
		this.tripFragment = tripFragment;
	}

	private void setInfo(JSONArray info) throws JSONException {
		type = info.getInt(0);
	}

	/**
	 * Only a type 1 trip reads a name and defined flag for its start. For other types only the
	 * time is read and those two fields are left untouched.
	 */
	private void setPositionFrom(JSONArray position) throws JSONException {
		positionFrom.time = position.getInt(0);

		if (this.type == 1) {
			positionFrom.name = position.getString(1);
			positionFrom.defined = position.getInt(2) == 1;
		}
	}

	private void setPositionTo(JSONArray position) throws JSONException {
		positionTo.time = position.getInt(0);
		positionTo.name = position.getString(1);
		positionTo.defined = position.getInt(2) == 1;
	}

	/**
	 * values[0] is the distance, values[1] the valid point count and values[2] the invalid point
	 * count, shown later as "valid / invalid".
	 */
	private void setValues(JSONArray values) throws JSONException {
		length = values.getDouble(0);
		cntValid = values.getInt(1);
		cntInvalid = values.getInt(2);
	}

	/**
	 * Each row is a fixed-position array: border type, crossing time, place name, defined flag,
	 * latitude, longitude, then the from and to texts. Rows are appended to the existing list.
	 */
	private void setBorderList(JSONArray borders) throws JSONException {
		int length = borders.length();
		for (int i = 0; i < length; i++) {
			JSONArray row = borders.getJSONArray(i);
			Border border = new Border();
			border.type = row.getInt(0);
			border.position.time = row.getInt(1);
			border.position.name = row.getString(2);
			border.position.defined = row.getInt(3) == 0;
			border.lat = row.getDouble(4);
			border.lng = row.getDouble(5);
			border.from = row.getString(6);
			border.to = row.getString(7);
			borderList.add(border);
		}
	}

	/**
	 * Joins the start and end times, so 1000 and 2000 give "1000-2000". The result is used as the
	 * checkbox value.
	 */
	public String getId() {
		return positionFrom.time.toString() + "-" + positionTo.time.toString();
	}

	public Position getPositionFrom() {
		return positionFrom;
	}

	public Position getPositionTo() {
		return positionTo;
	}

	public ArrayList<Border> getBorderList() {
		return borderList;
	}

	public Integer getColor() {
		return type == 1 ? -4 : -5;
	}

	public static final Parcelable.Creator<RecordTrackerTrip> CREATOR = new Parcelable.Creator<RecordTrackerTrip>() {
		public RecordTrackerTrip createFromParcel(Parcel p) {
			return new RecordTrackerTrip(p);
		}

		public RecordTrackerTrip[] newArray(int size) {
			return new RecordTrackerTrip[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeInt(finished ? 1 : 0);
		dest.writeParcelable(positionFrom, 0);
		dest.writeParcelable(positionTo, 0);
		dest.writeDouble(length);
		dest.writeInt(cntValid);
		dest.writeInt(cntInvalid);
		dest.writeList(borderList);
	}

	/**
	 * Inflates a new row on each call. Distance appears only for type 1 trips. Without permission
	 * 512 the checkbox is INVISIBLE, so it still takes its space in the layout.
	 */
	public View getView(final Context context, final Unit unit, View convertView, final boolean selected, final int groupPosition,
			final int childPosition) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.component_trip_item_tracker, null);

		RecordTrackerTripViewHolder holder = new RecordTrackerTripViewHolder();

		holder.tripId = (CheckBox) view.findViewById(R.id.tripid);
		holder.timeTo = (TextView) view.findViewById(R.id.timeto);
		holder.timeFrom = (TextView) view.findViewById(R.id.timefrom);
		holder.positionTo = (TextView) view.findViewById(R.id.positionto);
		holder.positionFrom = (TextView) view.findViewById(R.id.positionfrom);

		holder.timeTo.setText(Formater.time(positionTo.time, Formater.getFormat(context, Formater.TIME), unit.getSetting().timezone));
		holder.positionTo.setText(positionTo.name);

		if (!unit.hasPermission(512)) {
			holder.tripId.setVisibility(TextView.INVISIBLE);
		}

		holder.poinstType = (TextView) view.findViewById(R.id.pointstype);

		if (type == 1) {
			holder.length = (TextView) view.findViewById(R.id.length);
			holder.length.setText(length + " " + unit.getMeasuringUnit().distance);
		}

		holder.tripId.setValue(getId());
		holder.tripId.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tripFragment.onTripSelect(v, groupPosition, childPosition);
			}

		});

		holder.tripId.setChecked(selected);

		// widen the checkbox touch area to the left
		final View checkBox = holder.tripId;
		final View checkBoxParent = (View) holder.tripId.getParent();
		// Posted to the parent so it runs after layout, when getHitRect returns real bounds. The
		// hit rectangle grows 35 dp leftward and becomes the parent's TouchDelegate.
		checkBoxParent.post(new Runnable() {
			@Override
			public void run() {
				Rect r = new Rect();
				checkBox.getHitRect(r);

				r.left -= ScreenUtil.dpToPx(context, 35);
				checkBoxParent.setTouchDelegate(new TouchDelegate(r, checkBox));
			}
		});
		// Shows the valid count, then the invalid count in red, for example "12 / 3".
		holder.poinstType.setText(
				Html.fromHtml(cntValid.toString() + " / <font color='red'>" + cntInvalid + "</font>"));

		// The start time and name are filled unless the trip is type 0 with equal start and end
		// times. intValue() compares values rather than Integer identity.
		if (type != 0 || positionFrom.time.intValue() != positionTo.time.intValue()) {
			holder.timeFrom.setText(Formater.time(positionFrom.time, Formater.getFormat(context, Formater.TIME), unit.getSetting().timezone));
			holder.positionFrom.setText(positionFrom.name);
		}

		Border.addBorder(borderList, 0, context, unit, view, 3);
		view.setBackgroundColor(type == 1 ? TRACKER_TRIP_RIDE_COLOR : TRACKER_TRIP_PARKING_COLOR);

		return view;
	}

	/**
	 * Items to ListView
	 */
	static class RecordTrackerTripViewHolder {
		/**
		 * A new holder is created in each getView call and is never attached to the view, so it
		 * only groups the view lookups within that call.
		 */
		public TextView positionTo;
		public TextView timeFrom;
		public TextView timeTo;

		public TextView length;
		public CheckBox tripId;
		public TextView poinstType;
		public TextView positionFrom;
	}
}
