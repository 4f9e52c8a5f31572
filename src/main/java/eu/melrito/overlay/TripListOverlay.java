/*
 * Keeps an ordered list of trip overlays, draws their polylines, and places markers where trips
 * start, end and join. drawEndPointsMarker walks consecutive pairs of trips. It puts a green
 * marker at the first trip's start and a red one at the last trip's end. Between trips it places
 * one shared marker when one trip's end equals the next trip's start, and separate start and end
 * markers otherwise. Every trip must have at least one point, because its first and last points
 * are read.
 */
package eu.melrito.overlay;

import android.graphics.Color;

import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.BitmapDescriptorFactory;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import madis.track.R;

public class TripListOverlay {

	private static final int COMMON_POINT_COLOR = Color.rgb(215, 157, 100);
	private ArrayList<TripOverlay> tripList = new ArrayList<TripOverlay>();

	/**
	 * Appends markers to the given list and returns that same list. Shared join markers alternate
	 * blue and blue-white, starting with blue, and the alternation advances only at joins.
	 * Example: three connected trips A, B, C give green at A's start, blue at A/B, blue-white at
	 * B/C and red at C's end. An empty trip list adds nothing.
	 */
	public List<Marker> drawEndPointsMarker(GoogleMap googleMap,
			List<Marker> markerList) {
		MapPoint mapPoint;
		Marker marker;
		TripOverlay tripTo = null;
		TripOverlay tripFrom = null;

		boolean blue = false;
		Iterator<TripOverlay> iterator = tripList.iterator();
		if (iterator.hasNext()) {
			tripTo = iterator.next();
			mapPoint = tripTo.getFirstPoint();
			marker = googleMap.addMarker(new MarkerOptions()
					.position(mapPoint.getLatLng())
					.snippet(mapPoint.getName())
					.anchor(0.5f, 0.5f)
					.title("")
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.marker_ball_green)));
			markerList.add(marker);
			while (iterator.hasNext()) {
				tripFrom = iterator.next();
				// Exact LatLng equality decides a join; endpoints that differ by any amount get
				// two markers.
				if (tripTo.getLastPoint().getLatLng()
						.equals(tripFrom.getFirstPoint().getLatLng())) {
					mapPoint = tripFrom.getFirstPoint();
					int marker_id;
					if (blue) {
						marker_id = R.drawable.marker_ball_bluewhite;
					} else {
						marker_id = R.drawable.marker_ball_blue;
					}

					if (blue) {
						blue = false;
					} else {
						blue = true;
					}

					marker = googleMap
							.addMarker(new MarkerOptions()
									.position(mapPoint.getLatLng())
									.snippet(mapPoint.getName())
									.anchor(0.5f, 0.5f)
									.title("")
									.icon(BitmapDescriptorFactory
											.fromResource(marker_id)));
					markerList.add(marker);
				} else {
					// At a gap, the next trip's start gets blue-white and the previous trip's end
					// gets blue, and the alternation flag is left unchanged.
					mapPoint = tripFrom.getFirstPoint();
					marker = googleMap.addMarker(new MarkerOptions()
							.position(mapPoint.getLatLng())
							.snippet(mapPoint.getName())
							.anchor(0.5f, 0.5f)
							.title("")
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.marker_ball_bluewhite)));
					markerList.add(marker);

					mapPoint = tripTo.getLastPoint();
					marker = googleMap.addMarker(new MarkerOptions()
							.position(mapPoint.getLatLng())
							.snippet(mapPoint.getName())
							.anchor(0.5f, 0.5f)
							.title("")
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.marker_ball_blue)));
					markerList.add(marker);
				}

				// The current trip becomes the previous one for the next pair, so after the loop
				// tripTo is the final trip.
				tripTo = tripFrom;
			}

			mapPoint = tripTo.getLastPoint();
			marker = googleMap.addMarker(new MarkerOptions()
					.position(mapPoint.getLatLng())
					.anchor(0.5f, 0.5f)
					.title("")
					.snippet(mapPoint.getName())
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.marker_ball_red)));
			markerList.add(marker);
		}

		return markerList;
	}

	/**
	 * Draws every trip in insertion order; an empty list draws nothing.
	 */
	public void draw(GoogleMap googleMap) {
		TripOverlay tripTo = null;
		TripOverlay tripFrom = null;

		Iterator<TripOverlay> iterator = tripList.iterator();
		if (iterator.hasNext()) {
			tripTo = iterator.next();
			tripTo.draw(googleMap);
			while (iterator.hasNext()) {
				tripFrom = iterator.next();
				tripFrom.draw(googleMap);
			}
		}
	}

	public void addTrip(TripOverlay trip) {
		tripList.add(trip);
	}

	/**
	 * Returns the live list, so changes made by callers affect later draws and markers.
	 */
	public ArrayList<TripOverlay> getTripList() {
		return tripList;
	}
}
