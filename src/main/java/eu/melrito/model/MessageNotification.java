/*
 * A notification message parsed from a positional JSON array and passed on as a Parcelable,
 * carrying id, state, time, type, title, text, image and a selection flag.
 */
package eu.melrito.model;

import android.os.Parcel;
import android.os.Parcelable;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

public class MessageNotification implements Parcelable {

	private String title;
	private String text;
	private String image;
	private boolean selected;
	private int state;
	private int timestamp;
	private int type;
	private int objectId;

	/**
	 * Expects indexes 0 to 6 as object id, state, timestamp, type, title, text and image. A
	 * missing or mistyped entry only prints the stack trace, leaving that field and all later ones
	 * at their defaults (0, null, false).
	 */
	public MessageNotification(JSONArray data) {
		try {
			objectId = data.getInt(0);
			state = data.getInt(1);
			timestamp = data.getInt(2);
			type = data.getInt(3);
			title = data.getString(4);
			text = data.getString(5);
			image = data.getString(6);
			selected = false;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirrors writeToParcel field for field, with the selection flag stored last as 1 or 0.
	 */
	public MessageNotification(Parcel in) {
		objectId = in.readInt();
		state = in.readInt();
		timestamp = in.readInt();
		type = in.readInt();
		title = in.readString();
		text = in.readString();
		image = in.readString();
		selected = (in.readInt() == 1);
    }


	public int getObjectId() {
		return objectId;
	}

	/**
	 * Returns the text read from index 5.
	 */
	public String getDescription() {
		return text;
	}

	public String getImage() {
		return image;
	}

	public int getTime() {
		return timestamp;
	}

	public int getState() {
		return state;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(objectId);
		dest.writeInt(state);
		dest.writeInt(timestamp);
		dest.writeInt(type);
		dest.writeString(title);
		dest.writeString(text);
		dest.writeString(image);
		dest.writeInt(selected?1:0);
	}

	public static final Parcelable.Creator<MessageNotification> CREATOR = new Parcelable.Creator<MessageNotification>() {
		@Override
		public MessageNotification createFromParcel(Parcel in) {
			return new MessageNotification(in);
		}

		@Override
		public MessageNotification[] newArray(int size) {
			return new MessageNotification[size];
		}
	};
}
