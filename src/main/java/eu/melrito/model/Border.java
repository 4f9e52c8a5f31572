/*
 * Models a border crossing and renders a list of them as rows in a trip table. Instances travel as
 * Parcelables, with fields read in the same order they are written. For each border, the static
 * addBorder inflates a row and fills in an icon, a formatted time and a "name (from → to)" label.
 * It then inserts the row at a computed index in the table found inside convertView.
 */
package eu.melrito.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.m4b.maps.model.LatLng;

import eu.melrito.model.unit.Unit;
import eu.melrito.util.Formater;

import java.util.ArrayList;

import madis.track.R;

// A border crossing on a trip: crossing type, position, coordinates and the countries before and after the border.
public class Border implements Parcelable {
	public Integer type;
	public Position position = new Position();
	public Double lat;
	public Double lng;
	public String from;
	public String to;

	public static final Parcelable.Creator<Border> CREATOR = new Parcelable.Creator<Border>()
	{
		public Border createFromParcel(Parcel source) { return new Border(source); }
		public Border[] newArray(int size) { return new Border[size]; }
	};

	public Border(){
		super();
	}

	/**
	 * The default Position from the field initializer is replaced by whatever readParcelable
	 * returns.
	 */
	public Border(Parcel source){
		type = source.readInt();
		position = source.readParcelable(Position.class.getClassLoader());
		lat = source.readDouble();
		lng = source.readDouble();
		from = source.readString();
		to = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Unboxes type, lat and lng, so all three must be set before the border is parceled.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeParcelable(position, 0 /* no flags */);
		dest.writeDouble(lat);
		dest.writeDouble(lng);
		dest.writeString(from);
		dest.writeString(to);
	}

	public static void addBorder(ArrayList<Border> borderList, int workListSize, Context context,
			Unit unit, View convertView, int dynamicPos) {

		// An empty list adds no rows and leaves the table untouched.
		if (borderList.size() > 0){
			TableLayout tloMain = (TableLayout) convertView.findViewById(R.id.triptable);
			LayoutInflater inflater = LayoutInflater.from(context);
			int len = borderList.size();
			for(int i=0; i < len; i++) {
				TableRow tlo = (TableRow) inflater.inflate(R.layout.trip_border, null);
				BorderViewHolder holder = new BorderViewHolder();
				holder.icon = (ImageView) tlo.findViewById(R.id.icon);
				holder.time = (TextView) tlo.findViewById(R.id.time);
				holder.position = (TextView) tlo.findViewById(R.id.position);

				tlo.setTag("dynamic");
				Border border = borderList.get(i);
				// Types 1 and 2 get their own icons and are made visible; any other type leaves
				// the icon as the layout inflated it.
				switch(border.type){
				case 1: { 
					holder.icon.setVisibility(View.VISIBLE);
					holder.icon.setImageResource(R.drawable.ico_clo_1);
					break; 
				}
				case 2: { 
					holder.icon.setVisibility(View.VISIBLE);
					holder.icon.setImageResource(R.drawable.ico_clo_2);
					break; 
				}
				default: { 
					break; 
				}
				}
				holder.time.setText(Formater.time(border.position.time, Formater.getFormat(context, Formater.TIME), unit.getSetting().timezone));
				// Html.fromHtml turns the entity into a right-arrow character, giving text such as
				// "name (A → B)".
				holder.position.setText(border.position.name + " (" + border.from + " " + Html.fromHtml("&rarr;").toString() + " " + border.to + ")");
				// Rows go after workListSize rows that start at dynamicPos and keep list order:
				// with dynamicPos 2 and workListSize 3, three borders land at indexes 5, 6 and 7.
				tloMain.addView(tlo, dynamicPos + workListSize + i);
			}
		}

	}

	static class BorderViewHolder {
		ImageView icon;
		TextView time;
		TextView position;
	}

	public LatLng getLatLng() {
		return new LatLng(lat, lng);
	}
}
