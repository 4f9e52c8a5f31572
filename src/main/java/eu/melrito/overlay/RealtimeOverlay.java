/*
 * Draws a unit's live track and a marker at its current position on a Google map. Points build up
 * in the inherited pointList through addPoint, removeOld trims the ones older than a time
 * threshold, and draw joins the rest plus the stored last position into one polyline in the unit's
 * line color. addMarker places one marker at the last position, choosing its icon from the SOS
 * state or from whether the unit is moving. The marker's info-window snippet comes from
 * prepareSnippet, which reads configuration flags. setLastPosition must be called before
 * addMarker, and before draw when points exist; addMarker also needs a map.
 */
package eu.melrito.overlay;

import android.content.Context;
import android.graphics.Paint;

import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.BitmapDescriptorFactory;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;
import com.google.android.m4b.maps.model.PolylineOptions;

import eu.melrito.model.LastPosition;
import eu.melrito.model.unit.LastMeter;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.Configuration;
import eu.melrito.util.Formater;

import java.util.ArrayList;

import madis.track.R;

public class RealtimeOverlay extends TripOverlay {

	private Unit unit;
	/**
	 * Holds the marker made by the latest addMarker call, and is null until then; each call
	 * replaces the reference.
	 */
	private Marker marker = null;
	/**
	 * Map that addMarker adds to; draw uses the map passed to it instead.
	 */
	private GoogleMap gMap;
	private LastPosition lastPosition;
	/**
	 * Used for screen density, configuration lookups and date formats; setContext can replace it.
	 */
	private Context context;
        
	public RealtimeOverlay(GoogleMap gMap, Unit unit, Context context) {
		super(context);
		this.gMap = gMap;
		this.unit = unit;
		this.context = context; 
	}

	/**
	 * Appends straight to the inherited point list without calling the TripOverlay version, so the
	 * first and last points and the bounds are not updated for realtime points.
	 */
	public void addPoint(MapPoint stopMapPoint) {
		pointList.add(stopMapPoint);
	}

	public void setLastPosition(LastPosition lastPosition) {
		this.lastPosition = lastPosition;
	}
	
	public LastPosition getLastPosition() {
		return lastPosition;
	}

	/**
	 * Drops leading points whose time is earlier than from, stops at the first newer point, and
	 * always keeps at least one point. Example: with times 10, 20, 30 and from 25, points 10 and
	 * 20 go; with from 40, 10 and 20 still go and 30 stays as the last point.
	 */
	public void removeOld(Integer from) {
		ArrayList<MapPoint> removeList = new ArrayList<MapPoint>();
		//remove old segments of track
		for(MapPoint point : pointList)
			if (point.getTime() < from && pointList.size() - removeList.size() > 1)
				removeList.add(point);
			else
				break;
		// Removal happens after the loop because removing inside the for-each would throw
		// ConcurrentModificationException.
		for(MapPoint point : removeList) {
			pointList.remove(point);
		}
	}

	@Override
	public void draw(GoogleMap googleMap) {
		// Without a context the density stays 1, so the line is 5 pixels wide; at density 2 it is
		// 10.
		float density = 1;
		if (context != null) {
			density = context.getResources().getDisplayMetrics().density;
		}

		// An empty point list draws nothing, even when a last position is known.
		if (pointList.size() > 0) {
			// Only this Paint's color reaches the polyline; its stroke width and style are not
			// used.
			Paint paint = getPaint();
            PolylineOptions plineOption = new PolylineOptions()
                    .width(5 * density)
                    .color(paint.getColor());
 
            for (int i = 0; i < pointList.size(); i++)
                    plineOption.add(pointList.get(i).getLatLng());
            // Ends the line at the current position so the track reaches the marker; lastPosition
            // must be non-null here.
            plineOption.add(lastPosition.getLatLng());
            googleMap.addPolyline(plineOption);
		}
	}
	
	/**
	 * Icon choice: sos 1 gives the red SOS icon and 2 or 3 the gray one. Any other value, or
	 * missing info, gives a green ball when the unit is moving and a red ball when it is not.
	 * autoShowLabel opens the new marker's info window at once.
	 */
	public void addMarker(boolean autoShowLabel) {
		String text = prepareSnippet();
		if(lastPosition.getInfo() != null) {
			switch(lastPosition.getInfo().sos) {
				case 1:
					marker = gMap.addMarker(new MarkerOptions()
							.position(lastPosition.getLatLng())
							.title(unit.getTitle())
							.anchor(0.5f, 0.5f)
							.snippet(text)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.event_tracker_sos_red)));
					if (autoShowLabel) marker.showInfoWindow();
					break;
				case 2:
				case 3:
					marker = gMap.addMarker(new MarkerOptions()
							.position(lastPosition.getLatLng())
							.title(unit.getTitle())
							.anchor(0.5f, 0.5f)
							.snippet(text)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.event_tracker_sos_gray)));
					if (autoShowLabel) marker.showInfoWindow();
					break;
				default:
				    if (unit.isMoving()) {
				    	marker = gMap.addMarker(
				    			new MarkerOptions().position(lastPosition.getLatLng())
				                .title(unit.getTitle())
				                .anchor(0.5f, 0.5f)
				                .snippet(text)
				                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_ball_green)));
				    	if (autoShowLabel) marker.showInfoWindow();
				    } else {
				    	marker = gMap.addMarker(
				    			new MarkerOptions().position(lastPosition.getLatLng())
				                .title(unit.getTitle())
				                .anchor(0.5f, 0.5f)
				                .snippet(text)
				                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_ball_red)));
				    	if (autoShowLabel) marker.showInfoWindow();
				    }
					break;
			}
			
		} else {
		    if (unit.isMoving()) {
		    	marker = gMap.addMarker(
		    			new MarkerOptions().position(lastPosition.getLatLng())
		                .title(unit.getTitle())
		                .anchor(0.5f, 0.5f)
		                .snippet(text)
		                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_ball_green)));
		    } else {
		    	marker = gMap.addMarker(
		    			new MarkerOptions().position(lastPosition.getLatLng())
		                .title(unit.getTitle())
		                .anchor(0.5f, 0.5f)
		                .snippet(text)
		                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_ball_red)));
		    }
	    	if (autoShowLabel) marker.showInfoWindow();
		}
	}

	/**
	 * Builds an HTML-like snippet with one icon-tagged line per enabled item, joined by <br>. Time
	 * and location are on by default and the rest off; empty strings and values below zero are
	 * skipped.
	 */
	private String prepareSnippet() {
		String text = ""; 
		if (Configuration.getBoolean(context, "map.extra.time", true))
			text += "<img src='ic_time'> "  + Formater.time(lastPosition.getTime(), Formater.getFormat(context, Formater.DATE_TIME_SECOND), unit.getSetting().timezone);
		
		// Location is shown only when its text is non-empty.
		if (Configuration.getBoolean(context, "map.extra.location", true) && lastPosition.getPosition().length() > 0) {
			if (text.length() > 0) text += "<br>"; 
			text += "<img src='ic_location'> " + lastPosition.getPosition();
		}
		
		// A battery level of -1 or lower is skipped, and so is a missing info object.
		if (Configuration.getBoolean(context, "map.extra.battery", false) && lastPosition.getInfo() != null && lastPosition.getInfo().batteryLevel > -1) {
			if (text.length() > 0) text += "<br>"; 
			text += "<img src='ic_battery'> " + lastPosition.getInfo().batteryLevel + "%";
		}
		
		// Speed may be null; the unit's speed suffix is appended with no space between.
		if (Configuration.getBoolean(context, "map.extra.speed", false) && lastPosition.getSpeed() != null && lastPosition.getSpeed() > -1) {
			if (text.length() > 0) text += "<br>"; 
			text += "<img src='ic_speed'> " + lastPosition.getSpeed() + unit.getMeasuringUnit().speed;
		}
		
		LastMeter meter = lastPosition.getLastMeter();
		if (meter != null) {
			
			// This <br>, plus the one before the next item, leaves an empty line between position
			// data and meter data: time and then meter time give "time<br><br>meter time". When no
			// meter item is enabled, the text ends with this <br>.
			if (text.length() > 0) text += "<br>";
			
			// Meter time uses the same time flag and is skipped when it is zero or less.
			if (Configuration.getBoolean(context, "map.extra.time", true) && meter.time > 0) {
				if (text.length() > 0) text += "<br>"; 
				text += "<img src='ic_time'> "  + Formater.time(meter.time, Formater.getFormat(context, Formater.DATE_TIME_SECOND), unit.getSetting().timezone);
			}
			
			// Each meter string must be non-null because length() is called on it; empty strings
			// are skipped.
			if (Configuration.getBoolean(context, "map.extra.altitude", false) && meter.altitude.length() > 0) {
				if (text.length() > 0) text += "<br>"; 
				text += "<img src='ic_altitude'> "  + meter.altitude;
			}
			
			if (Configuration.getBoolean(context, "map.extra.temperature", false) && meter.temperature.length() > 0) {
				if (text.length() > 0) text += "<br>"; 
				text += "<img src='ic_temperature'> " + meter.temperature;
			}
			
			if (Configuration.getBoolean(context, "map.extra.pt100", false) && meter.temperaturePt100.length() > 0) {
				if (text.length() > 0) text += "<br>"; 
				text += "<img src='ic_pt100'> " + meter.temperaturePt100;
			}
			
			if (Configuration.getBoolean(context, "map.extra.pressure", false) && meter.pressure.length() > 0) {
				if (text.length() > 0) text += "<br>"; 
				text += "<img src='ic_pressure'> " + meter.pressure;
			}

			if (Configuration.getBoolean(context, "map.extra.light", false) && meter.light.length() > 0) {
				if (text.length() > 0) text += "<br>"; 
				text += "<img src='ic_light'> " + meter.light;
			}

			if (Configuration.getBoolean(context, "map.extra.humidity", false) && meter.humidity.length() > 0) {
				if (text.length() > 0) text += "<br>"; 
				text += "<img src='ic_humidity'> " + meter.humidity;
			}

			// The temperature flag also covers the inside, outside and set temperatures, and the
			// pressure flag covers inside and outside pressure.
			if (Configuration.getBoolean(context, "map.extra.temperature", false) && meter.temperatureIn.length() > 0) {
				if (text.length() > 0) text += "<br>"; 
				text += "<img src='ic_temperature_in'> " + meter.temperatureIn;
			}

			if (Configuration.getBoolean(context, "map.extra.temperature", false) && meter.temperatureOut.length() > 0) {
				if (text.length() > 0) text += "<br>"; 
				text += "<img src='ic_temperature_out'> " + meter.temperatureOut;
			}

			if (Configuration.getBoolean(context, "map.extra.temperature", false) && meter.temperatureSet.length() > 0) {
				if (text.length() > 0) text += "<br>"; 
				text += "<img src='ic_temperature_set'> " + meter.temperatureSet;
			}

			if (Configuration.getBoolean(context, "map.extra.pressure", false) && meter.pressureIn.length() > 0) {
				if (text.length() > 0) text += "<br>"; 
				text += "<img src='ic_pressure_in'> " + meter.pressureIn;
			}

			if (Configuration.getBoolean(context, "map.extra.pressure", false) && meter.pressureOut.length() > 0) {
				if (text.length() > 0) text += "<br>"; 
				text += "<img src='ic_pressure_out'> " + meter.pressureOut;
			}
			
			// Battery voltage uses the battery flag and, like the battery level, is shown only
			// when info is present.
			if (Configuration.getBoolean(context, "map.extra.battery", false) && lastPosition.getInfo() != null && meter.batteryVoltage.length() > 0) {
				if (text.length() > 0) text += "<br>"; 
				text += "<img src='ic_battery_voltage'> " + meter.batteryVoltage;
			}
		}
		
		return text;
	}

	/**
	 * Creates a new Paint on every call, colored with the unit's configured line color.
	 */
	private Paint getPaint() {
		Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(unit.getSetting().lineColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.BEVEL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(8);
        return paint;
	}

	/**
	 * Replaces the map used by later addMarker calls.
	 */
	public void setGMap(GoogleMap gMap) {
		this.gMap = gMap;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}	
	
	public Marker getMarker() {
		return marker;
	}
	
}
