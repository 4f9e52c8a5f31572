/*
 * Holds one alert notice, built either from a positional JSON array or from a Parcel, and written
 * back to a Parcel. The type field comes from BaseNotice and is filled here alongside the local
 * fields. The selection flag always starts false from JSON but is carried through parcels.
 * setState and setIsSelected are the only mutators.
 */
package eu.melrito.model;

import android.os.Parcel;
import android.os.Parcelable;

import eu.melrito.BaseNotice;

import java.util.HashMap;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

public class AlertNotification extends BaseNotice implements Parcelable {
	private int objectType;
	private int objectId;
	private int timestamp;
	private String position;
	private int state;
	private boolean defined;
	private double lat;
	private double lng;
	private String text;
	private NotificationAssocObject assocObject;
	private boolean selected;

	public static final Parcelable.Creator<AlertNotification> CREATOR = new Parcelable.Creator<AlertNotification>()
			{
		public AlertNotification createFromParcel(Parcel source) { return new AlertNotification(source); }
		public AlertNotification[] newArray(int size) { return new AlertNotification[size]; }
			};

	// Reads the notification from a positional JSON array; the associated object is looked up by object id.
	public AlertNotification(JSONArray data,
			HashMap<Integer, NotificationAssocObject> assocObjectHashMap) {
		// A JSONException stops reading at the failing index: earlier fields keep their values,
		// later ones keep Java defaults (0, false, null), and the object is still created. For
		// example, if index 7 is not a number, lat and lng stay 0 and text and assocObject stay
		// null.
		try {
			objectType = data.getInt(0);
			objectId = data.getInt(1);
			state = data.getInt(2);
			timestamp = data.getInt(3);
			type = data.getInt(4);
			position = data.getString(5);
			defined = data.getInt(6) == 1 ? true : false;
			lat = data.getDouble(7);
			lng = data.getDouble(8);
			text = data.getString(9);
			// HashMap.get yields null when no associated object is registered for this id.
			assocObject = assocObjectHashMap.get(objectId);
			selected = false;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so any change on one side must
	 * be made on the other.
	 */
	public AlertNotification(Parcel source) {
		objectType = source.readInt();
		objectId = source.readInt();
		state = source.readInt();
		timestamp = source.readInt();
		type = source.readInt();
		position = source.readString();
		defined = source.readInt() == 1;
		lat = source.readDouble();
		lng = source.readDouble();
		text = source.readString();
		assocObject = source.readParcelable(NotificationAssocObject.class.getClassLoader()); 
		selected = source.readInt() == 1;
	}

	public int getObjectId() {
		return this.objectId;
	}

	public String getDescription(){
		return this.text;
	}

	public String getPosition(){
		return this.position;
	}

	public Double getLat() {
		return lat;
	}

	public Double getLng() {
		return lng;
	}

	public int getTime() {
		return timestamp;
	}

	public boolean isSelected() {
		return selected;
	}
	
	public int getState(){
		return state;
	}
	
	public void setIsSelected(boolean select) {
		selected = select;
	}

	/**
	 * Treats the exact point (0, 0) as no position; any other pair, even one with a single zero
	 * coordinate, counts as valid.
	 */
	public boolean hasValidPosition(){
		return lat != 0 || lng != 0;
	}
	
	public void setState (int state){
		this.state = state;
	}
	
	public boolean isDefined(){
		return defined;
	}
	
	public NotificationAssocObject getAssocObject(){
		return assocObject;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(objectType);
		dest.writeInt(objectId);
		dest.writeInt(state);
		dest.writeInt(timestamp);
		dest.writeInt(type);
		dest.writeString(position);
		dest.writeInt(defined ? 1 : 0);
		dest.writeDouble(lat);
		dest.writeDouble(lng);
		dest.writeString(text);
		dest.writeParcelable(assocObject, 0 /* no flags */);
		dest.writeInt(selected ? 1 : 0);

	}
}
