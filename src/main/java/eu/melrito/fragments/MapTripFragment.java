/*
 * Downloads the trip geometry for the unit and day records passed in the activity intent, then
 * draws it on the map with border, work and end-point markers, and fits the camera to it. onCreate
 * reads the intent extras. onMapLoad either starts MapTripTask (plus AreaDownloader when areas are
 * enabled) or redraws the stored overlay. The task calls getTrips on a background thread and hands
 * the result to onTaskCompleted, which draws it. onPause cancels and detaches both tasks, and
 * onResume starts fresh ones if they had not finished. Dialog ids 1, 2, 29, 36 and 37 tie the
 * shown dialogs to the branches of dialogOnBtnClickListener.
 */
package eu.melrito.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.MenuItemCompat;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.CheckBox;

import com.google.android.m4b.maps.CameraUpdateFactory;
import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.BitmapDescriptorFactory;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;

import cz.solledor.nil.BaseMapFragment;
import cz.solledor.nil.exception.ServerErrorException;
import cz.solledor.nil.util.Json;
import cz.solledor.nil.widget.MapWrapperLayout;

import eu.melrito.activity.MapRealtimeActivity;
import eu.melrito.dialog.ConfirmDialog;
import eu.melrito.dialog.InfoDialog;
import eu.melrito.dialog.MapDialog;
import eu.melrito.dialog.MenuDialog;
import eu.melrito.dialog.ProgressDialog;
import eu.melrito.manager.JourneyTypeManager;
import eu.melrito.model.Border;
import eu.melrito.model.MenuItemGroup;
import eu.melrito.model.Work;
import eu.melrito.model.record.DayRecord;
import eu.melrito.model.record.RecordCarTrip;
import eu.melrito.model.record.RecordTrackerTrip;
import eu.melrito.model.unit.Unit;
import eu.melrito.overlay.MapPoint;
import eu.melrito.overlay.PolygonOverlay;
import eu.melrito.overlay.TripListOverlay;
import eu.melrito.overlay.TripOverlay;
import eu.melrito.util.AppState;
import eu.melrito.util.Configuration;
import eu.melrito.util.Formater;
import eu.melrito.util.RequestData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fragment zobrazeny pri nastaveni na zobrazeni tras uctovaneho vozidla / sledovaneho zarizeni<br>
 * pripadne zobrazuje trasy z kalendare..
 *
 */
public class MapTripFragment extends BaseMapFragment {

	private GoogleMap gMap;
	private MapWrapperLayout mapWrapperLayout;
	private MapTripTask task;
	private JourneyTypeManager journeyTypeManager;
	/**
	 * Raw JSON from the last trip request, assigned on the background thread in getTrips;
	 * onMapLoad reads non-null as "already downloaded".
	 */
	private JSONArray data = null;
	/**
	 * Read once at creation; it only decides whether onMapLoad also starts the area download.
	 */
	private boolean showArea;
	private AreaDownloader areaTask;
	private Unit unit;
	private TripListOverlay tripListOverlay = null;
	/**
	 * Polygons from the last area download, replaced as a whole by onAreaTaskCompleted.
	 */
	private ArrayList<PolygonOverlay> areaList = new ArrayList<PolygonOverlay>();
	/**
	 * Collects every marker added by drawTrips and its helpers; the whole list is handed to the
	 * map wrapper layout.
	 */
	private ArrayList<Marker> markerList = new ArrayList<Marker>();
	/**
	 * Records from the "trips" intent extra; they drive both the request parameters in getTrips
	 * and the border and work markers.
	 */
	private ArrayList<DayRecord> dayRecordlist;
	/**
	 * Set in onPause when the task had not finished, so that onResume starts a new one.
	 */
	private boolean restartTask = false;
	private boolean restartAreaTask = false;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
	    showArea = Configuration.getBoolean(getActivity(), "map.area", false);
		setUnitJourneyTypeManagerDayRecordList();
		setHasOptionsMenu(true);
	}
		
	/**
	 * Needs the intent to carry extras, because getExtras returns null otherwise and the first
	 * getParcelable call would then throw.
	 */
	private void setUnitJourneyTypeManagerDayRecordList(){
		Bundle b = getActivity().getIntent().getExtras();
		unit = b.getParcelable("unit");
		journeyTypeManager = AppState.getActualGroup().getJourneyTypeManager();
		dayRecordlist = b.getParcelableArrayList("trips");
	}

	@Override
	public void onMapLoad() {
		super.onMapLoad();
		
		// Stored here because every drawing method uses gMap, so none of them may run before the
		// map has loaded.
		gMap = gMapFrag.getMap();
		mapWrapperLayout = gMapFrag.getMapWrapperLayout();
		
		// A non-null data means trips were downloaded earlier, so on a restore they are redrawn
		// from tripListOverlay without a server call. A task still set (restarted in onResume, or
		// failed and waiting on the try-again dialog) is not started a second time.
		if(data == null && task == null){
			loadAndDisplayDataFromServer(showArea);
		}
		else if(_onSaved){
			drawTrips();
		}
	}
	
	/**
	 * Zobrazuje loading dialog *
	 */
	private void showLoadingDialog(){
		// Tagged "1" so that myDismissDialog(1) can close it, both after a successful draw and
		// when the task fails.
		ProgressDialog.newInstance(this).show(getFragmentManager(), String.valueOf(1));
	}
	
	/**
	 * Zobrazuje TryAgain dialog *
	 */
	private void showTryAgainDialog(){
		// Id 2 routes the buttons to dialogOnBtnClickListener: positive downloads again, negative
		// finishes the activity.
		ConfirmDialog.newInstance(2, getString(R.string.error_occured_loading_title), getString(R.string.error_msg), this).show(getFragmentManager(), String.valueOf(2));
	}
	
	/**
	 * Zobrazuje Nastaveni mapy *
	 */
	private void showMapSettingDialog(){
		// Id 29 matches the handler that reads the map_area checkbox and stores "map.area".
		MapDialog.newInstance(this).show(getFragmentManager(), String.valueOf(29));
	}
	
	/**
	 * Vykresleni zapamatovanych tras;
	 */
	public void drawTrips(){
		// Draws in this order: polylines, trip end markers, border markers, work markers. It then
		// gives the collected markers to the wrapper and centres the map. It needs tripListOverlay
		// to be non-null.
		tripListOverlay.draw(gMap);
		tripListOverlay.drawEndPointsMarker(gMap, markerList);
		drawBordersMarker();
		drawWorksMarker();
		mapWrapperLayout.setMarkerList(markerList);
		centerMap();
	}
	
	/**
	 * Vykresleni zapamatovanych markeru hranic;
	 */
	private void drawBordersMarker(){
		// Kept across all records and both record kinds, so a type 2 border is compared with
		// whichever border came just before it.
		Border lastBorder = null;
		for (DayRecord dr : dayRecordlist) {
			Marker marker;
			// Types 1 and 8 are cast to RecordCarTrip and type 2 to RecordTrackerTrip; any other
			// type adds no border markers.
			switch (dr.getType()) {
			case 1:
			case 8:
				RecordCarTrip record = (RecordCarTrip)dr.getObject();
				int borderCount = record.getBorderList().size();
				for(int i = 0; i<borderCount; i++){
					Border b = record.getBorderList().get(i);
					// Snippet text: the border time in the unit's timezone, then a new line and
					// "from → to", with the arrow taken from the HTML entity.
					String time = Formater.time(b.position.time, Formater.getFormat(getActivity(), Formater.DATE_TIME_SECOND), unit.getSetting().timezone);
					time += "\n" + b.from + " " + Html.fromHtml("&rarr;").toString() + " " + b.to;
					
						// A type 1 border always gets an ico_clo_1 marker. Type 2 gets ico_clo_2
						// only when its time differs from the previous border's. Any other type
						// draws nothing but still becomes lastBorder.
						switch (b.type) {
						case 1:
							marker = gMap.addMarker(new MarkerOptions()
						    .position(b.getLatLng())
						    .title(b.position.name)
						    .anchor(0.5f, 0.5f)
						    .snippet(time)
						    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_clo_1)));
							markerList.add(marker);
						break;
						case 2:
							// Example: a type 1 border at time 1000 followed by a type 2 border at
							// 1000 draws only the first marker; with the second at 1005, both are
							// drawn.
							if(lastBorder == null || lastBorder.position.time.intValue() != b.position.time.intValue()){
							marker = gMap.addMarker(new MarkerOptions()
						    .position(b.getLatLng())
						    .title(b.position.name)
						    .anchor(0.5f, 0.5f)
						    .snippet(time)
						    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_clo_2)));
							markerList.add(marker);
							}
						break;
						}
						lastBorder = b;
				}
	            break;
			// Same marker rules as the car branch, applied to the tracker record's border list.
			case 2:
				RecordTrackerTrip tracker = (RecordTrackerTrip)dr.getObject();
				int tborderCount = tracker.getBorderList().size();
				for(int i = 0; i<tborderCount; i++){
					Border b = tracker.getBorderList().get(i);
					String time = Formater.time(b.position.time, Formater.getFormat(getActivity(), Formater.DATE_TIME_SECOND), unit.getSetting().timezone);
					time += "\n" + b.from + " " + Html.fromHtml("&rarr;").toString() + " " + b.to;
					
						switch (b.type) {
						case 1:
							marker = gMap.addMarker(new MarkerOptions()
						    .position(b.getLatLng())
						    .title(b.position.name)
						    .anchor(0.5f, 0.5f)
						    .snippet(time)
						    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_clo_1)));
							markerList.add(marker);
						break;
						case 2:
							if(lastBorder == null || lastBorder.position.time.intValue() != b.position.time.intValue()){
							marker = gMap.addMarker(new MarkerOptions()
						    .position(b.getLatLng())
						    .title(b.position.name)
						    .anchor(0.5f, 0.5f)
						    .snippet(time)
						    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_clo_2)));
							markerList.add(marker);
							}
						break;
						}
						lastBorder = b;
				}
            break;
			}
		}
	}
	
	/**
	 * Vykresleni zapamatovanych markeru prestavek;
	 */
	private void drawWorksMarker(){
		// Only car records (types 1 and 8) carry work stops; tracker records are passed over.
		for (DayRecord dr : dayRecordlist) {
			
			Marker marker;
			switch (dr.getType()) {
			 case 1:
			 case 8:
				RecordCarTrip rct = (RecordCarTrip)dr.getObject();
				
				for(Work w : rct.getWorkList()){
					String time = Formater.time(w.position.time, Formater.getFormat(getActivity(), Formater.DATE_TIME_SECOND), unit.getSetting().timezone);
					marker = gMap.addMarker(new MarkerOptions()
					.position(w.getLatLng())
					.title(w.position.name)
					.anchor(0.5f, 0.5f)
					.snippet(time)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_stop)));
					markerList.add(marker);
				}
				
				break;
			 case 2:
				break;
			}
		}
	}
	
	/**
	 * Vytvari pozadavek na server s pozadavky na data<br>
	 * a vraci mapu s daty trasy
	 */
	private TripListOverlay getTrips() throws IOException, JSONException, ServerErrorException {
		String urlS;
		// Tracker units and car units use different endpoints; the parameters below differ in the
		// same way.
		if(unit.isTracker())
			urlS = "/cnt/mobile/trackerTripMap";
		else
			urlS = "/cnt/mobile/carTripMap";
		
		String url = RequestData.prepareUrl(urlS, true);
		/*
        d - id vozidla
        g - jen platne pozice (pouze tracker)
        Pro trasy...
        h[] - pole id tras v kalendari
        Pro trackery
        i[cas od] - cas do, barva
		 */
		Bundle b = getActivity().getIntent().getExtras();
		// The flag is removed after reading, so a later call (retry, or restart after pause) gets
		// getBoolean's default of false.
		boolean valid_position = b.getBoolean("valid_position");
		b.remove("valid_position");
		
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// "d" always carries the unit id; "g" is added only for trackers.
		pairs.add(new BasicNameValuePair("d", unit.getId().toString()));
		if(unit.isTracker())
		pairs.add(new BasicNameValuePair("g", valid_position ? "1" : "0"));
		
		// Each car record adds one "h[]" value with its id. Each tracker record adds a key built
		// from its start time, whose value is end time and colour. Example: from 1000, to 2000,
		// colour 255 gives i[1000]=2000,255.
		for (DayRecord dr : dayRecordlist) {
			
			switch (dr.getType()) {
			 case 1:
			 case 8:
				RecordCarTrip rct = (RecordCarTrip)dr.getObject();
				pairs.add(new BasicNameValuePair("h[]", rct.getId()));
				break;
			 case 2:
				RecordTrackerTrip rtt = (RecordTrackerTrip)dr.getObject();
				pairs.add(new BasicNameValuePair("i["+rtt.getPositionFrom().time.toString()+"]", rtt.getPositionTo().time.toString() + "," + rtt.getColor().toString()));
				break;
			}
		}
		
		// Runs on the task's background thread. data is assigned before the overlay is built, so
		// it stays set even if parsing the overlay throws.
		HttpResponse response = RequestData.getInstance().post(url, pairs);
		data = Json.parseJSONArray(response);
		return getTripListOverlay();
	}

	
	/**
	 * Vytvori data do mapy z dat ziskanych ze serveru
	 * @throws JSONException
	 */
	private TripListOverlay getTripListOverlay() throws JSONException{
		TripListOverlay myTripList = new TripListOverlay();
		Activity activity = getActivity();
		// A detached fragment yields null, which onTaskCompleted treats like a failed download and
		// answers with the try-again dialog.
		if(activity == null) return null;
		int length = data.length();
		for(int i = 0; i < length; i++){
			/*
			 * 	O = Position,
				1 = from, to, timeFrom, timeTo
			 */
			JSONArray jtrip = data.getJSONArray(i).getJSONArray(0);
			TripOverlay trip = new TripOverlay(activity);
			int j = jtrip.length();
			for(int x = 0; x < j; x++){
				/*
				 * 0 = Latitude
				 * 1 = Longitude
				 * 2 = journeyTypeId
				 */
				JSONArray jposition = jtrip.getJSONArray(x);
				Integer color;
				// Negative ids pick fixed colours: -1 yellow, -2 red, -3 the unit's line colour,
				// -4 and -5 the tracker constants. Any other id is looked up as a journey type in
				// the group's manager.
				if(jposition.getInt(2) == -1){//Jizda
					color = Color.rgb(255, 255, 0);
				}
				else if(jposition.getInt(2) == -2){//Stani
					color = Color.rgb(255, 0, 0);
				}
				else if(jposition.getInt(2) == -3){//Tracker trip 
					color = unit.getSetting().lineColor;
				}
				else if(jposition.getInt(2) == -4){//Tracker jizda
					color = RecordTrackerTrip.TRACKER_TRIP_RIDE_COLOR;
				}
				else if(jposition.getInt(2) == -5){//Tracker stani
					color = RecordTrackerTrip.TRACKER_TRIP_PARKING_COLOR;
				}
				else{
					color = journeyTypeManager.getJourneyType(jposition.getInt(2)).getTripColor();
				}

				MapPoint mp;
				// Only the first and last points get a label, built from the pair's place and
				// time. With a single point, x is 0, so that point gets the "from" label and never
				// the "to" label.
				if(x == 0){
					JSONArray jart = data.getJSONArray(i).getJSONArray(1); 
					//0 = from, 1 = to, 2 = timeFrom, 3 = timeTo
					String from = jart.getString(0);
					String timeFrom = Formater.time(jart.getInt(2), Formater.getFormat(activity, Formater.DATE_TIME_SECOND), unit.getSetting().timezone);
					mp = new MapPoint(new LatLng(jposition.getDouble(0), jposition.getDouble(1)), color);
					
					// The label is HTML whose img tags name drawable icons; the names are kept as
					// text here and rendered elsewhere.
					String name = "<img src='ic_location'>"+from +
							"<br><img src='ic_time'> "+timeFrom;
					mp.setName(name);
					
				}
				else if(x == (j-1)){
					JSONArray jart = data.getJSONArray(i).getJSONArray(1); 
					//0 = from, 1 = to, 2 = timeFrom, 3 = timeTo
					String to = jart.getString(1);
					String timeTo = Formater.time(jart.getInt(3), Formater.getFormat(activity, Formater.DATE_TIME_SECOND), unit.getSetting().timezone);
					mp = new MapPoint(new LatLng(jposition.getDouble(0), jposition.getDouble(1)), color);
					
					String name = "<img src='ic_location'>"+to +
							"<br><img src='ic_time'> "+timeTo;
					mp.setName(name);
				}
				else{
					mp = new MapPoint(new LatLng(jposition.getDouble(0), jposition.getDouble(1)), color);
				}
				trip.addPoint(mp);
			}
			// Trips without points are left out, so an empty result reaches centerMap as an empty
			// list.
			if(trip.count() > 0){
				myTripList.addTrip(trip);
			}
		
		}
		return myTripList;
	}
	
	
	@Override
    public void onPause() {
		
		// A task that is still set but already finished, such as a failed one waiting on the
		// try-again dialog, is cancelled without being marked for restart.
		if(task != null){
			restartTask = task.getStatus() != AsyncTask.Status.FINISHED;
			task.cancel(true);
			// Detaching stops a late result from reaching this fragment; setActivity with a
			// fragment would deliver a finished result.
			task.setActivity(null);
		}
		
		if(areaTask != null){
			restartAreaTask = areaTask.getStatus() != AsyncTask.Status.FINISHED;
			areaTask.cancel(true);
			areaTask.setActivity(null);
		}
		super.onPause();
    }

	@Override
	public void onResume() {
		super.onResume();
		if(restartTask){
			restartTask = false;
			// A new instance is needed because an AsyncTask runs only once. The restart shows no
			// loading dialog and does not lock the orientation.
			task = new MapTripTask(this);
			task.execute();
		}
		if(restartAreaTask){
			restartAreaTask = false;
			areaTask = new AreaDownloader(this);
			areaTask.execute();
		}
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.map_trips, menu);
		// The realtime item is shown only with the realtime permission preference; in fullscreen
		// mode, show-as-action 0 keeps it in the overflow menu.
		MenuItem menuItem = menu.findItem(R.id.realtime).setVisible(Configuration.getBoolean(getActivity(), "pref_permission_realtime", false));
		if (Configuration.getBoolean(getActivity(), "pref_fullscreen", false)) {
			MenuItemCompat.setShowAsAction(menuItem, 0);
		}
			
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    boolean result = true;
	    switch (item.getItemId()) {
	        case R.id.layer:
	        	ArrayList<MenuItemGroup> mainMenu = new ArrayList<MenuItemGroup>();
	 	    	MenuItemGroup layer = new MenuItemGroup();
	 	    	// Each item carries a GoogleMap map-type constant, which comes back as the result
	 	    	// of dialog 37 and is applied there.
	 	    	layer.addItem(new eu.melrito.model.MenuItem(R.drawable.menu_map_standard, getString(R.string.layer_map), GoogleMap.MAP_TYPE_NORMAL, true));
	 	    	layer.addItem(new eu.melrito.model.MenuItem(R.drawable.menu_map_satellite, getString(R.string.layer_satelite), GoogleMap.MAP_TYPE_SATELLITE, true));
	 	    	layer.addItem(new eu.melrito.model.MenuItem(R.drawable.menu_map_hybrid, getString(R.string.layer_hybrid), GoogleMap.MAP_TYPE_HYBRID, true));
	 	    	mainMenu.add(layer);

	 	    	MenuDialog.newInstance(37, mainMenu, MapTripFragment.this).show(getFragmentManager(), String.valueOf(37));
	            break;
	        case R.id.realtime:
	        	// The realtime screen gets a one-element "unit_list" holding this fragment's unit.
	        	ArrayList<Unit> list = new ArrayList<Unit>();
	    		list.add(unit);
	    		
	    		Bundle b = new Bundle();
				b.putParcelableArrayList("unit_list", list);
				Intent intent = new Intent(getActivity(), MapRealtimeActivity.class);
				intent.putExtras(b);
				AppState.startActivity(MapTripFragment.this, intent);  
	        	break;
	        case R.id.other:
	        	showMapSettingDialog();
	        	break;
	        default:
	            result = super.onOptionsItemSelected(item);
		}
	    return result;
	}
	
    
	/**
	 * Spusti vykonani tasku stahni data o trase z JSON na serveru.
	 */
	private void loadAndDisplayDataFromServer(boolean areas){
		task = new MapTripTask(this);
		showLoadingDialog();
		// The current orientation is locked while the download runs, so a rotation cannot recreate
		// the activity mid-request; MapTripTask.onPostExecute unlocks it.
		if(getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		  }
		  else {
			  getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		  }
		task.execute();
		if(areas){
			areaTask = new AreaDownloader(this);
			areaTask.execute();
		}
	}
		
	/**
	 * Dle LatLng bodu vypocita kameru, ktera je umisti na stred tras *
	 */	
	private void centerMap(){
		// The trip bounds are integers in millionths of a degree, hence the division by 1E6. For
		// example, 50123456 becomes 50.123456.
		int minLa = Integer.MAX_VALUE, maxLa = Integer.MIN_VALUE, minLo = Integer.MAX_VALUE, maxLo = Integer.MIN_VALUE;
		// Runs only while _onCreate is true and clears it, so later calls to drawTrips leave the
		// camera and the no-data dialog alone.
		if(_onCreate)
		{
			ArrayList<TripOverlay> trips = tripListOverlay.getTripList();
			if(trips.size() > 0){
				for(TripOverlay t : trips){
					minLa = Math.min(minLa, t.getMinLat());
					maxLa = Math.max(maxLa, t.getMaxLat());
					minLo = Math.min(minLo, t.getMinLng());
					maxLo = Math.max(maxLo, t.getMaxLng());
				}
				LatLng NORTH_EAST = new LatLng((double)maxLa/1E6, (double)maxLo/1E6);
				LatLng SOUTH_WEST = new LatLng((double)minLa/1E6, (double)minLo/1E6);
				LatLngBounds NEWARK = new LatLngBounds(SOUTH_WEST, NORTH_EAST);
				// 40 is the padding in pixels kept between the bounds and the map edges.
				gMap.moveCamera(CameraUpdateFactory.newLatLngBounds(NEWARK, 40));
			}
			else{
				InfoDialog.newInstance(36, getString(R.string.maptrip_dialog_no_data_title), getString(R.string.maptrip_dialog_no_data_text), MapTripFragment.this)
				.show(getFragmentManager(), String.valueOf(36));
			}
			_onCreate = false;
		}
	  }
	
	/**
	 * Volano pri dokonceni tasku
	 * @param data mapa s body trasy
	 */
	private void onTaskCompleted(TripListOverlay data){
		// Stores the overlay and clears task, so onMapLoad sees no running task; null leads to the
		// try-again dialog.
		tripListOverlay = data;
		task = null;
		if(data == null) showTryAgainDialog();
		else {
			drawTrips();
			myDismissDialog(1);
		}
	}

	/**
	 * Callback z TryAgain divalogu
	 * @see {@link eu.melrito.dialog.ConfirmDialog}
	 */
	@Override
	public void onTryAgain(int id) {
	}
	
	private void showAreas(){
		// The preference is read again rather than showArea, so turning areas off before the
		// download finishes keeps them off the map.
		if(Configuration.getBoolean(getActivity(), "map.area", false) && areaList.size() != 0) 
		  for(PolygonOverlay p : areaList){
			  p.draw(gMap);
		  }
	}
	
	public void onAreaTaskCompleted(ArrayList<PolygonOverlay> result){
		// Takes over the task's own list object; nothing is merged with earlier polygons.
		areaList = result;
		areaTask = null;
		showAreas();
	}
	
	/**
	 * Callback z Dialog Builderu
	 * @see {@link eu.melrito.dialog.MenuDialog}
	 */
	@Override
	public void dialogOnBtnClickListener(int id, DialogFragment dialog, int result) {
		switch (id) {
		case 29:
			if(result == Dialog.BUTTON_POSITIVE){
				CheckBox myLocation = (CheckBox)dialog.getDialog().findViewById(R.id.map_area);
				boolean selection = myLocation.isChecked();
				Configuration.set(this.getActivity(), "map.area", selection);
				// With areas switched on, the areas are downloaded if none are loaded, or redrawn
				// if they are. Switching off only hides the loaded polygons.
				if(selection && areaList.size() == 0)
				{
					areaTask = new AreaDownloader(this);
					areaTask.execute();
				}
				else if(selection)
				{
					showAreas();
				}
				else{
					if(!areaList.isEmpty()) for(PolygonOverlay p: areaList) p.visibleArea(false);
				}
				
			}
			dialog.dismiss();
		break;
		case 2:
			switch (result) {
			case Dialog.BUTTON_POSITIVE:
				// The retry shows the loading dialog again but does not lock the orientation as
				// loadAndDisplayDataFromServer does.
				task = new MapTripTask(this);
				showLoadingDialog();
				task.execute();
				break;
			case Dialog.BUTTON_NEGATIVE:
				getActivity().finish();
				break;
			}
			break;
		case 37:
			dialog.dismiss();
			// The result is the map-type constant of the chosen layer item; it is stored and
			// applied to the map at once.
			Configuration.set(getActivity(), "map.type.new", result);
			gMapFrag.getMap().setMapType(result);
			break;
		}
	}
	
	

	/**
	 * Fetches the areas of the current group ("c"), with "u" fixed at 6. Every exception is only
	 * printed and the method still returns true, so a failed request delivers whatever polygons
	 * were built so far.
	 */
	private class AreaDownloader extends AsyncTask<Void, Void, Boolean>{
		private MapTripFragment fragment;
		private boolean completed = false;
		/**
		 * Built on the background thread and handed over whole in onAreaTaskCompleted.
		 */
		private ArrayList<PolygonOverlay> areaList = new ArrayList<PolygonOverlay>();
		
		public AreaDownloader(MapTripFragment f){
			fragment = f;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("c", AppState.getActualGroup().getId().toString()));
			pairs.add(new BasicNameValuePair("u", Integer.toString(6)));
			
			String url = RequestData.prepareUrl("/cnt/mobile/geoFenceList", true);
			JSONArray array;
			try {
				HttpResponse response = RequestData.getInstance().post(url, pairs);
				array = Json.parseJSONArray(response);
				int countOfAreas = array.length();
				for(int i = 0; i < countOfAreas; i++)
				{
//					0;// idFence
//				  	1;// percentage
//				  	2;// name
//					3-> 0;// lat
//					 	1;// lng
					JSONArray jArea = array.getJSONArray(i);
					JSONArray encodedAreas = jArea.getJSONArray(3);
					int countEncoded = encodedAreas.length();
					// One PolygonOverlay per encoded array, each with the area's id, percentage
					// and name. An area with two arrays yields two overlays.
					for(int j = 0; j<countEncoded; j++){
						PolygonOverlay area = new PolygonOverlay(jArea.getInt(0), jArea.getInt(1), jArea.getString(2), encodedAreas.getJSONArray(j));
						areaList.add(area);
					}
					
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ServerErrorException e) {
				e.printStackTrace();
			}
			return true;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			// Marks the result as ready, so that a later setActivity can still deliver it.
			completed = true;
			notifyActivityTaskCompleted();
		}
		
		private void notifyActivityTaskCompleted(){
			// The result is delivered only while the fragment is attached to an activity.
			if(fragment != null && fragment.getActivity() != null){
				fragment.onAreaTaskCompleted(areaList);
			}
		}
		
		/**
		 * onPause passes null to detach; passing a fragment after completion delivers the result
		 * at once.
		 */
		private void setActivity(MapTripFragment activity) {
			this.fragment = activity;
			if(completed){
				notifyActivityTaskCompleted();
			}
		}
		
	}
	
	/**
	 * Task stahuje trasovaci body z namapovanych tras na servru.<br>
	 * po dokonceni tasku vola onTaskComlpeted ve fragmentu.
	 *
	 */
	private class MapTripTask extends AsyncTask<Void, Void, Boolean>
	{
		MapTripFragment fragment;
		TripListOverlay data;
		private boolean completed;
		
		public MapTripTask(MapTripFragment activity){
			completed = false;
			fragment = activity;
			data = null;
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// Calls the fragment's getTrips on the background thread; any I/O, JSON or server
				// exception turns into a false result.
				data = getTrips();
			} catch (IOException | JSONException | ServerErrorException e) {
				return false;
			}
			return true;
			
		}
		
		@Override
		protected void onPostExecute(Boolean isSuccessful) {
			// When the fragment is detached, the result is dropped and the orientation stays
			// locked.
			if(fragment != null && fragment.getActivity() != null){
				MapTripFragment.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);// Povoli natacet displej dle natoceni zarizeni
				if (isSuccessful) {
					completed = true;
					notifyActivityTaskCompleted();
				} else {
					// On failure, the loading dialog is closed and the try-again dialog (id 2) is
					// shown; task keeps pointing at this finished instance.
					fragment.myDismissDialog(1);
					showTryAgainDialog();
				}
			}
		}
		
		private void notifyActivityTaskCompleted(){
			if(fragment != null){
				// Can pass null data when getTripListOverlay found no activity, which
				// onTaskCompleted handles as a failure.
				fragment.onTaskCompleted(data);
			}
		}
		
		private void setActivity(MapTripFragment activity){
			this.fragment = activity;
			if(completed){
				notifyActivityTaskCompleted();
			}
		}

	}



	
}
