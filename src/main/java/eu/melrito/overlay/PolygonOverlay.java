/*
 * Builds a map polygon from encoded rings: element 0 of the JSON array is the outer ring and every
 * later element is a hole, each decoded by Formater.decodePoly. The stroke and fill colors are
 * converted once in the constructor. The overlay can travel in a Parcel, and draw adds it to a
 * GoogleMap and keeps the returned Polygon so that visibleArea can toggle it.
 */
package eu.melrito.overlay;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.Polygon;
import com.google.android.m4b.maps.model.PolygonOptions;

import eu.melrito.util.Formater;

import java.util.ArrayList;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

public class PolygonOverlay implements Parcelable{
	private int lineColor;
	private int backgroundColor;
	private String name;
	private ArrayList<LatLng> pointList = new ArrayList<LatLng>();
	private ArrayList<ArrayList<LatLng>> holeList = new ArrayList<ArrayList<LatLng>>();
	private Polygon polygon;
	
	public PolygonOverlay(int lineColor, int backgroundColor, String name, JSONArray polygonsEncoded) throws JSONException {
		this.lineColor 	     = Formater.toRGBColor(lineColor);
		this.backgroundColor = Formater.toRGBColor(backgroundColor, 30);
		this.name 			 = name;
		pointList = Formater.decodePoly(polygonsEncoded.getString(0), 6);
		
		// Example: three encoded strings give one outer ring and two holes, and a single string
		// gives no holes.
		int numberOfHoles = polygonsEncoded.length()-1;
		for (int i = 0; i < numberOfHoles; i++) 
			holeList.add(Formater.decodePoly(polygonsEncoded.getString(i+1), 6));
	}

	/**************************
	 * Parcelable implements
	 *************************/
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(lineColor);
		dest.writeInt(backgroundColor);
		dest.writeString(name);
		dest.writeTypedList(pointList);
		// The hole count goes first so that the reading constructor knows how many typed lists
		// follow.
		dest.writeInt(holeList.size());
		for (ArrayList<LatLng> aHoleList : holeList) 
			dest.writeTypedList(aHoleList);
	}
	
	 /**
	  * Restores the colors, name and rings in write order. polygon is not parceled, so visibleArea
	  * works only after draw has been called again.
	  */
	 public PolygonOverlay(Parcel in) {
		 this.lineColor       = in.readInt();
		 this.backgroundColor = in.readInt();
		 this.name			  = in.readString();
		 in.readTypedList(pointList, LatLng.CREATOR);
		 int numberOfHoles = in.readInt();
		 for (int i = 0; i < numberOfHoles; i++) {
			 ArrayList<LatLng> hole = new ArrayList<LatLng>();
			 in.readTypedList(hole, LatLng.CREATOR);
			 holeList.add(hole);
		 }
	 }
	 
	 public static final Parcelable.Creator<PolygonOverlay> CREATOR = new Parcelable.Creator<PolygonOverlay>() {
		 @Override
		 public PolygonOverlay createFromParcel(Parcel source) {
			 return new PolygonOverlay(source);
		 }
		 
		 @Override
		 public PolygonOverlay[] newArray(int size) {
			 return new PolygonOverlay[size];
		}
	 };
	 
	 /**
	  * An empty outer ring draws nothing and leaves polygon unset.
	  */
	 public void draw(GoogleMap gMap) {
		 if (pointList.isEmpty())
			 return;
		 
		 PolygonOptions pOption = new PolygonOptions();
		 for (LatLng point: pointList) 
			 pOption.add(point);
		 
		 if (!holeList.isEmpty()) {
			 // Each hole ring is copied into its own list and added as a separate hole.
			 for (ArrayList<LatLng> pList : holeList) {
				ArrayList<LatLng> holeLngList = new ArrayList<LatLng>();
				for (LatLng p : pList) 
					holeLngList.add(p);
			
				pOption.addHole(holeLngList); 
			 }
		 }
		 
		 pOption.strokeColor(lineColor).fillColor(backgroundColor).strokeWidth(1);
		 polygon = gMap.addPolygon(pOption);
	 }
	 
	 public void visibleArea(boolean visible) {
		 polygon.setVisible(visible);
	 }
}
