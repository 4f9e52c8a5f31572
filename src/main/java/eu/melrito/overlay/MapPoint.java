/*
 * Holds one vertex for PolylineOverlay: a LatLng and a color fixed at construction, plus an
 * optional name and time.
 */
package eu.melrito.overlay;

import com.google.android.m4b.maps.model.LatLng;

public class MapPoint {
	private LatLng latLng;
	private String name;
	private Integer color, time;
	
	public MapPoint(LatLng latLng, Integer color) {
		this.latLng = latLng;
		this.color  = color;
	}
	
	public LatLng getLatLng() {
		return latLng;
	}

	public Integer getColor() {
		return color;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}

	public void setTime(Integer time) {
		this.time = time;
	}

	public Integer getTime() {
		return time;
	}
	
	/**
	 * A null time, name or color prints as empty text; latLng is printed directly, so it must be
	 * non-null.
	 */
	@Override
	public String toString() {
		String str = "\nTime: "+((time != null) ? time:"")+", ";
		str += "Name: "+((name != null) ? name:"")+", ";
		str += "Color: "+((color != null) ? color:"")+", ";
		str += latLng.toString();
		return str;
	}
}
