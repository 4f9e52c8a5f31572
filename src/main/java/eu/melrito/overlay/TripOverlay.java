/*
 * Extends the polyline overlay with a trip's first and last points and a bounding box in integer
 * microdegrees, updated as each point is added.
 */
package eu.melrito.overlay;

import android.content.Context;
import android.graphics.Color;

import com.google.android.m4b.maps.model.LatLng;

public class TripOverlay extends PolylineOverlay {
	private static final int START_POINT_COLOR = Color.rgb(128, 168, 204);
	private static final int LAST_POINT_COLOR = Color.rgb(255, 51, 51);
	protected MapPoint firstPoint;
	protected MapPoint lastPoint;
	/**
	 * An empty trip keeps the minimums at Integer.MAX_VALUE and the maximums at Integer.MIN_VALUE,
	 * so a minimum greater than its maximum means no points were added.
	 */
	protected int minLat = Integer.MAX_VALUE;
	protected int minLng = Integer.MAX_VALUE;
	protected int maxLat = Integer.MIN_VALUE;
	protected int maxLng = Integer.MIN_VALUE;
        protected boolean next = false;
        
    public TripOverlay(Context context) {
		super(context);
	}

	/**
	 * The first point is set on the first call only, and the last point is overwritten on every
	 * call.
	 */
	public void addPoint(MapPoint mapPoint) {
		super.addPoint(mapPoint);
		calculateMapBounds(mapPoint.getLatLng());
		lastPoint = mapPoint;
		if (firstPoint == null)
			firstPoint = lastPoint;		
	}
	
	/**
	 * Scales degrees by 1e6 and truncates toward zero: 52.1234567 becomes 52123456, and
	 * -13.0000004 becomes -13000000.
	 */
	protected void calculateMapBounds(LatLng point) {
		minLat = Math.min(minLat, (int)(point.latitude * 1e6));
		minLng = Math.min(minLng, (int)(point.longitude * 1e6));
		maxLat = Math.max(maxLat, (int)(point.latitude * 1e6));
		maxLng = Math.max(maxLng, (int)(point.longitude * 1e6));
	}
		
	public MapPoint getFirstPoint() {
		return firstPoint;
	}

	public MapPoint getLastPoint() {
		return lastPoint;
	}

	public Integer getMinLat() {
		return minLat;
	}
	
	public Integer getMaxLat() {
		return maxLat;
	}
	
	public Integer getMinLng() {
		return minLng;
	}

	public Integer getMaxLng() {
		return maxLng;
	}
}
