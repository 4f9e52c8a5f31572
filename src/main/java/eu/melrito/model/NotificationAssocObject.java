/*
 * A record read from a positional JSON array and parcelled, exposing an id, title, timezone, two
 * point colors and a permission bit mask.
 */
package eu.melrito.model;

import android.os.Parcel;
import android.os.Parcelable;

import cz.solledor.nil.util.Formater;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

public class NotificationAssocObject implements Parcelable {
	private int id;
	private int permission;
	private String title;
	private String timezone;
	private int pointDefColor;
	private int pointColor;
	

	public NotificationAssocObject(JSONArray jsonArray) {
		// On a JSONException the stack trace is printed, and the failing field and every field
		// after it keep their defaults.
		try {
			id = jsonArray.getInt(0);
			permission = jsonArray.getInt(1);
			title = jsonArray.getString(2);
			timezone = jsonArray.getString(3);
			// Both colors pass through Formater.toRGBColor here. The converted values are what get
			// parcelled, so unparcelling does not convert them again.
			pointDefColor = Formater.toRGBColor(jsonArray.getInt(4));
			pointColor = Formater.toRGBColor(jsonArray.getInt(5));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them.
	 */
	public NotificationAssocObject(Parcel in) {
		id = in.readInt();
		permission = in.readInt();
		title = in.readString();
		timezone = in.readString();
		pointDefColor = in.readInt();
		pointColor = in.readInt();
	}

	public int getId() { return id; }
	public String getTimezone() { return timezone; }
	public String getTitle() {	return title; }
	public int getPointDefColor() { return pointDefColor; }
	public int getPointColor() { return pointColor; }
	
	/**
	 * True when the stored mask shares any bit with the argument; e.g. permission 5 (binary 101)
	 * gives true for 4 and false for 2.
	 */
	public boolean hasPermission(int permissionSingel) { 
		return ((permission & permissionSingel) > 0) ? true : false; 
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeInt(permission);
		parcel.writeString(title);
		parcel.writeString(timezone);
		parcel.writeInt(pointDefColor);
		parcel.writeInt(pointColor);
	}

	@Override public int describeContents() { return 0; }
	
	public static final Parcelable.Creator<NotificationAssocObject> CREATOR = new Parcelable.Creator<NotificationAssocObject>() {
		@Override
		public NotificationAssocObject createFromParcel(Parcel in) { return new NotificationAssocObject(in); }

		@Override
		public NotificationAssocObject[] newArray(int size) { return new NotificationAssocObject[size]; }
	};
}
