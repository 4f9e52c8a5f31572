/*
 * A Parcelable holder for a location given as latitude and longitude strings, plus a description
 * and a heading, also as strings.
 */
package eu.melrito.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StreetView implements Parcelable {
	private String lat;
	private String lng;
	private String description;
	private String heading;

	/**
	 * Values are stored as given, with no parsing or validation.
	 */
	public StreetView(String lat, String lng, String description, String heading) {
		this.lat = lat;
		this.lng = lng;
		this.description = description;
		this.heading = heading;
	}

	/**
	 * Reads lat, lng, description and heading in the order writeToParcel writes them; all four are
	 * strings, so no number conversion happens here or on write.
	 */
	public StreetView(Parcel in) {
		lat = in.readString();
		lng = in.readString();
		description = in.readString();
		heading = in.readString();

	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getDescription() {
		return description;
	}

	public String getHeading() {
		return heading;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(lat);
		dest.writeString(lng);
		dest.writeString(description);
		dest.writeString(heading);
	}

	public static final Parcelable.Creator<StreetView> CREATOR = new Parcelable.Creator<StreetView>() {

		@Override
		public StreetView createFromParcel(Parcel in) {
			return new StreetView(in);
		}

		@Override
		public StreetView[] newArray(int size) {
			return new StreetView[size];
		}
	};

}
