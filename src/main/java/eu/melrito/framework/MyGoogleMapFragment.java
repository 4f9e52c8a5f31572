/*
 * Extends SupportMapFragment into the app's map host, retained across configuration changes. On
 * each start it ties the map to the activity's MapWrapperLayout and a balloon info window adapter.
 * On the first start it builds the balloon views and touch listeners. On later starts it moves the
 * old wrapper's markers, current marker and info window into the new wrapper and points the
 * adapter at it. Callers add markers through addMarker so the wrapper tracks them, and centerMap
 * fits the camera around given points. A registered MapLoadLister is notified on every resume.
 */
package eu.melrito.framework;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.m4b.maps.CameraUpdateFactory;
import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.SupportMapFragment;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;

import cz.solledor.nil.widget.MapWrapperLayout;

import eu.melrito.Listener.ButtonCloseTouchListener;
import eu.melrito.Listener.ImgStreetViewTouchListener;
import eu.melrito.util.Configuration;
import eu.melrito.widget.BaloonLayout;
import eu.melrito.widget.BaloonWindowAdapter;

import java.util.ArrayList;
import java.util.List;

import madis.track.R;

public class MyGoogleMapFragment extends SupportMapFragment {
	/**
	 * Reassigned on every start to the wrapper found in the current activity. It holds the marker
	 * list and the open info window that must survive a rebuild.
	 */
	private MapWrapperLayout mapWrapperLayout;
	/**
	 * Created once on the first start and reused afterwards. After a rebuild only its wrapper
	 * reference is updated.
	 */
	private BaloonWindowAdapter baloonWindowAdapter;
	private MapLoadLister mapLoadLister;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Keeps the fields across activity recreation, which is what lets initMapView carry marker
		// state over to the new wrapper.
		setRetainInstance(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		initMapView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onStart normally sets the wrapper first, so the init here only covers a null wrapper at
		// resume time.
		if(mapLoadLister != null){
			if (mapWrapperLayout == null){
				initMapView();
			}
			mapLoadLister.onMapLoad();
		}
	}
	
	private void initMapView(){
		GoogleMap gMap = getMap();
		// A null wrapper means the first start, so the balloon layout, listeners and adapter are
		// built only on this path.
		if (mapWrapperLayout == null) {
			mapWrapperLayout = (MapWrapperLayout) getActivity().findViewById(R.id.map_wrapper);
			BaloonLayout baloonLayout = (BaloonLayout) getActivity().getLayoutInflater().inflate(R.layout.baloon_layout, null);
			ImageView imageClose = (ImageView) baloonLayout.findViewById(R.id.close_button);
			ImageView imgStreetView = (ImageView) baloonLayout.findViewById(R.id.streetview_btn);

			// The map type is read from the "map.type.new" configuration key, with a normal map as
			// the default.
			gMap.setMapType(Configuration.getInt(getActivity(), "map.type.new", GoogleMap.MAP_TYPE_NORMAL));
			// 20 dp is converted to pixels for the current screen density before being handed to
			// the wrapper.
			mapWrapperLayout.init(gMap, getPixelsFromDp(getActivity(), 20), getActivity(), R.drawable.marker_ball_green);

			// handle click on streetview detail
			imgStreetView.setOnTouchListener(new ImgStreetViewTouchListener(baloonLayout));
			ButtonCloseTouchListener buttonCloseTouchListener = new ButtonCloseTouchListener();
			imageClose.setOnTouchListener(buttonCloseTouchListener);
			// The adapter gets the same close listener instance that is attached to the close
			// image.
			baloonWindowAdapter = new BaloonWindowAdapter(baloonLayout, mapWrapperLayout, buttonCloseTouchListener);

			gMap.setInfoWindowAdapter(baloonWindowAdapter);
		} else {
			// State is read from the old wrapper before the field is replaced; reading it
			// afterwards would read the fresh layout instead.
			List<Marker> markers =  mapWrapperLayout.getMarkerList();
			Marker current = mapWrapperLayout.getCurrentMarker();
			View infoWindow = mapWrapperLayout.getInfoWindow();
			
			mapWrapperLayout = (MapWrapperLayout) getActivity().findViewById(R.id.map_wrapper);
			mapWrapperLayout.init(gMap, getPixelsFromDp(getActivity(), 20), getActivity(), R.drawable.marker_ball_green);
			
			mapWrapperLayout.setMarkerList(markers);
			mapWrapperLayout.setCurrentMarker(current);
			mapWrapperLayout.setInfoWindow(infoWindow);
			
			// The retained adapter would otherwise keep working with the previous activity's
			// wrapper.
			baloonWindowAdapter.setMapWrapperLayout(mapWrapperLayout);
		}
	}

	public MapWrapperLayout getMapWrapperLayout() {
		return mapWrapperLayout;
	}

	public Marker addMarker(MarkerOptions options){
		Marker marker = getMap().addMarker(options);
		// Registers the marker with the wrapper as well as the map, so it is carried over on
		// rebuild. Requires initMapView to have run so the wrapper is not null.
		mapWrapperLayout.addMarkerToMarkelList(marker);
		return marker;
	}
	
	private static int getPixelsFromDp(Context context, float dp) {

		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 20 dp at density
		// 2.625 gives 52.5 + 0.5 = 53.
		return (int) (dp * scale + 0.5f);
	}

	public void centerMap(ArrayList<CenterAble> centerAblesObjects) {
		ArrayList<LatLng> latLngs = new ArrayList<LatLng>();

		// A null list yields no points, and _centerMap then leaves the camera unchanged.
		if (centerAblesObjects != null) {
			for (CenterAble centerAble : centerAblesObjects) {
				latLngs.addAll(centerAble.getPointsToCenterMap());
			}
		}

		_centerMap(latLngs);
	}
	
	public void centerMap(LatLng latLng){
		// A single point is always shown at zoom 15.
		getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
	}

	private void _centerMap(ArrayList<LatLng> latLngs) {
		Double minLat = Double.MAX_VALUE;
		Double minLng = Double.MAX_VALUE;
		Double maxLat = -Double.MAX_VALUE;
		Double maxLng = -Double.MAX_VALUE;

		GoogleMap gMap = getMap();
		if(latLngs != null){
			// Two or more points are fitted as a bounding box. Exactly one is centred at zoom 15,
			// and an empty list moves nothing.
			if (latLngs.size() > 1) {
				for (LatLng point : latLngs) {
					minLat = Math.min(minLat, point.latitude);
					maxLat = Math.max(maxLat, point.latitude);
					minLng = Math.min(minLng, point.longitude);
					maxLng = Math.max(maxLng, point.longitude);
				}

				int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
				int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();

				LatLng northeast = new LatLng(maxLat, maxLng);
				LatLng southwest = new LatLng(minLat, minLng);

				LatLngBounds latLngBounds = new LatLngBounds(southwest, northeast);

				if (gMap != null) {
					// The box is fitted to the full display size with 50 px padding.
					gMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, width, height, 50));
					// Points very close together would zoom in very far, so the fitted zoom is
					// capped at 17.
					if(gMap.getCameraPosition().zoom >= 17){
						gMap.moveCamera(CameraUpdateFactory.zoomTo(17));
					}
				}
			} else if (!latLngs.isEmpty()) {
				gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngs.get(0), 15));
			}
		}
	}

	/**
	 * Lets any object supply the points it wants kept in view; centerMap merges the points of all
	 * given objects.
	 */
	public interface CenterAble {
		public ArrayList<LatLng> getPointsToCenterMap();
	}
	
	public void setMapLoadLister(MapLoadLister mapLoadLister) {
		this.mapLoadLister = mapLoadLister;
	}
	
	/**
	 * Called on every resume while a listener is set, not just the first time.
	 */
	public interface MapLoadLister {
		public void onMapLoad();
	}
}
