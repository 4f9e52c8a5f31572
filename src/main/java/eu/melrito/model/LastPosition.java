/*
 * Holds a unit's last known fix: time, coordinates, place text and speed, plus a LastMeter and an
 * Info attached through setters. The four-argument constructor sets only the fix, leaving speed,
 * lastMeter and info null. Parcels carry all seven fields in one order that the reading and
 * writing sides both follow.
 */
package eu.melrito.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.m4b.maps.model.LatLng;

import eu.melrito.model.unit.Info;
import eu.melrito.model.unit.LastMeter;

public class LastPosition implements Parcelable {
	private Integer time, speed;
	private Double lat, lng;
	private String position;
	private LastMeter lastMeter;
	private Info info = null;

	public static final Parcelable.Creator<LastPosition> CREATOR = new Parcelable.Creator<LastPosition>()
			{
		public LastPosition createFromParcel(Parcel source) { return new LastPosition(source); }
		public LastPosition[] newArray(int size) { return new LastPosition[size]; }
			};

			public LastPosition (Parcel source) {
				time = source.readInt();
				lat = source.readDouble();
				lng = source.readDouble();
				position = source.readString();
				lastMeter = source.readParcelable(LastMeter.class.getClassLoader());
				speed = source.readInt();
				info = source.readParcelable(Info.class.getClassLoader());
			}

			public LastPosition(Integer time, Double lat, Double lng, String position) {
				this.time = time;
				this.lat = lat;
				this.lng = lng;
				this.position = position;
			}

			@Override
			public int describeContents() {
				return 0;
			}

			/**
			 * writeInt unboxes time and speed, so both must be set before parceling; after the
			 * four-argument constructor, that means calling setSpeed first.
			 */
			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeInt(time);
				dest.writeDouble(lat);
				dest.writeDouble(lng);
				dest.writeString(position);
				dest.writeParcelable(lastMeter, flags);
				dest.writeInt(speed);
				dest.writeParcelable(info, flags);
			}

			public Integer getTime() {
				return time;
			}

			public Integer getLngE6() {
				return (int)(lng*1e6);
			}

			/**
			 * Scales degrees to integer microdegrees, truncating toward zero: a latitude of 50.5
			 * becomes 50500000.
			 */
			public Integer getLatE6() {
				return (int)(lat*1e6);
			}

			public String getPosition() {
				return position;
			}

			public void setLastMeter(LastMeter lastMeter) {
				this.lastMeter = lastMeter;
			}

			public LastMeter getLastMeter() {
				return lastMeter;
			}

			public void setSpeed(Integer speed) {
				this.speed = speed;
			}

			public Integer getSpeed() {
				return speed;
			}

			public LatLng getLatLng() {
				return new LatLng(lat, lng);
			}

			public Info getInfo() {
				return info;
			}

			public void setInfo(Info info) {
				this.info = info;
			}
}
