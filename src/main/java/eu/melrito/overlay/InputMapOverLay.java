/*
 * Draws one input record on the map from a JSON array whose element 0 lists [lat, lng] pairs and
 * whose element 1 holds [positionFrom, positionTo, timeFrom, timeTo]. draw places a green start
 * marker and, when there are two or more points, a red end marker and a red polyline through all
 * the points. getPointsToCenterMap hands the same coordinates to the fragment for centering.
 */
package eu.melrito.overlay;

import android.content.Context;
import android.graphics.Color;

import com.google.android.m4b.maps.model.BitmapDescriptorFactory;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.MarkerOptions;
import com.google.android.m4b.maps.model.PolylineOptions;

import eu.melrito.framework.MyGoogleMapFragment;
import eu.melrito.util.Formater;

import java.util.ArrayList;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

public class InputMapOverLay implements MyGoogleMapFragment.CenterAble {
	private ArrayList<Point> points = new ArrayList<Point>();
	private String positionFrom;
	private String positionTo;
	private int timeFrom;
	private int timeTo;
	
	/**
	 * A null array leaves an empty overlay that draw ignores. On JSONException the stack trace is
	 * printed and parsing stops: a bad info block means no points are read, and a bad point keeps
	 * the points read before it.
	 */
	public InputMapOverLay(JSONArray data) {
		if (data == null)
			return;
		
		try {
			JSONArray info = data.getJSONArray(1);
			this.positionFrom = info.getString(0);
			this.positionTo = info.getString(1);
			this.timeFrom = info.getInt(2);
			this.timeTo = info.getInt(3);
			
			JSONArray points = data.getJSONArray(0);

			for (int i = 0; i < points.length(); i++) {
				this.points.add(new Point(data.getJSONArray(0).getJSONArray(i)));
			}
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
		
	public void draw(MyGoogleMapFragment gMapFrag, Context context) {
		if (points.isEmpty() || gMapFrag == null)
			return;
		
		drawStartEndMarkers(gMapFrag);
		drawPolylines(gMapFrag, context);
	}

	/**
	 * With a single point, only the start marker is drawn.
	 */
	private void drawStartEndMarkers(MyGoogleMapFragment gMapFrag) {
		points.get(0).drawMarker(gMapFrag, 1);
		
		int size = points.size(); 
		if (size > 1)
			points.get(size-1).drawMarker(gMapFrag, 2);
	}

	/**
	 * The width is 5 scaled by density, so density 2 gives 10 px; without a Context the density
	 * stays 1.
	 */
	private void drawPolylines(MyGoogleMapFragment gMapFrag, Context context) {
		if (points.size() > 1) {
			float density = 1;
			if (context != null)
				density = context.getResources().getDisplayMetrics().density;
			
			PolylineOptions plineOption = new PolylineOptions().width(5*density);
		
			for (Point point : points) 
				plineOption.add(new LatLng(point.getLat(), point.getLng()));
			plineOption.color(Color.RED);
			gMapFrag.getMap().addPolyline(plineOption);
		}
	}
	
	/**
	 * Inner class, so drawMarker can read the outer positions and times for its snippets.
	 */
	private class Point {
		private double lat;
		private double lng;
		
		public Point(JSONArray points) throws JSONException {
			this.lat = points.getDouble(0);
			this.lng = points.getDouble(1);
		}
		
		/**
		 * type 1 builds the start marker from positionFrom and timeFrom; any other value uses
		 * positionTo and timeTo, with place and time joined by <br>.
		 */
		public void drawMarker(MyGoogleMapFragment gMapFrag, int type) {
			if (type == 1)
				gMapFrag.addMarker(new MarkerOptions().position(new LatLng(lat,lng))
						                              .snippet(positionFrom+"<br>"+Formater.time(timeFrom, "dd.MM.yyyy HH:mm:ss"))
						                              .anchor(.5f, .5f)
						                              .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_ball_green)));
			 else
				 gMapFrag.addMarker(new MarkerOptions().position(new LatLng(lat,lng))
						                               .snippet(positionTo+"<br>"+Formater.time(timeTo, "dd.MM.yyyy HH:mm:ss"))
						                               .anchor(.5f, .5f)
						                               .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_ball_red)));	
		}

		public double getLat() {
			return lat;
		}

		public double getLng() {
			return lng;
		}
	}

	@Override
	public ArrayList<LatLng> getPointsToCenterMap() {
		ArrayList<LatLng> pointList = new ArrayList<LatLng>();
		
		if (points != null) 
			for (Point point : points) 
				pointList.add(new LatLng(point.getLat(), point.getLng()));

		return pointList;
	}
}
