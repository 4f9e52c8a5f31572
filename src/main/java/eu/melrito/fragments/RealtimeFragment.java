/*
 * Shows tracked units on a map and keeps it current by polling a web service. Units arrive through
 * the launching intent or addUnit. refresh sends the group, the tail length and each unit's last
 * known time. A background RealtimeMapTask parses the response into per-unit overlays, and
 * onTaskCompleted redraws markers, tails and areas and reports positions to the host activity. A
 * Handler schedules the next poll 10 seconds after each processed response or empty check; onPause
 * stops that cycle and onResume restarts it. Menu dialogs choose a unit to center on, the map
 * layer and tail, label and area settings, all persisted through Configuration.
 */
package eu.melrito.fragments;

import android.app.Activity;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.android.m4b.maps.CameraUpdateFactory;
import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.BitmapDescriptorFactory;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;

import cz.solledor.nil.BaseMapFragment;
import cz.solledor.nil.widget.MapWrapperLayout;

import eu.melrito.dialog.CenterUnitDialog;
import eu.melrito.dialog.MapRealtimeDialog;
import eu.melrito.dialog.MenuDialog;
import eu.melrito.dialog.ProgressDialog;
import eu.melrito.model.LastPosition;
import eu.melrito.model.MenuItemGroup;
import eu.melrito.model.unit.Info;
import eu.melrito.model.unit.LastMeter;
import eu.melrito.model.unit.Unit;
import eu.melrito.overlay.MapPoint;
import eu.melrito.overlay.PolygonOverlay;
import eu.melrito.overlay.RealtimeListOverlay;
import eu.melrito.overlay.RealtimeOverlay;
import eu.melrito.util.AppState;
import eu.melrito.util.Configuration;
import eu.melrito.util.RequestData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fragment na zobrazeni mapy s jednotkami v realnem case.
 * 
 */
public class RealtimeFragment extends BaseMapFragment implements GoogleMap.OnMyLocationChangeListener {
	
	/**
	 * Implemented by the host activity to receive, after each processed poll, a map from unit id
	 * to that unit's latest position; a value can be null for an overlay that so far got only tail
	 * points.
	 */
	public interface RealtimeFragmentListener {
		public abstract void positionsChange(HashMap<Integer, LastPosition> lastPositions);
	}
	/**
	 * Zoom applied when the first drawing centers on a unit; onCreate reads it from the "map.zoom"
	 * setting.
	 */
	private float savedZoom = 15;
	
	/**
	 * Unit id to the time of its newest received position; refresh sends each value as the "e[id]"
	 * parameter, 0 for a unit with none yet, and reloadData updates it after every parsed
	 * position.
	 */
	private Map<Integer, Integer> unitTimeList = new HashMap<Integer, Integer>();
	
	/**
	 * Per-unit overlays keyed by unit id; the same object is handed to each RealtimeMapTask and
	 * back to onTaskCompleted.
	 */
	private RealtimeListOverlay rl = new RealtimeListOverlay();
	/**
	 * Non-null while a response is being parsed; onDownloadDataListener starts no new task while
	 * it is set, and onTaskCompleted and onPause clear it.
	 */
	private RealtimeMapTask realtimeMapTask;
	/**
	 * True until the first drawTrips call, the only one allowed to fit the camera or adopt a unit
	 * on its own.
	 */
	private Boolean initCenterZoom = true;
	private Integer tailLength;
	/**
	 * Unit the camera follows after each redraw; -1 means none, and only values above 0 trigger
	 * centering.
	 */
	private Integer centerUnitId = -1;
	private GoogleMap gMap;
	
	private LinkedHashMap<Integer, Unit> unitList = new LinkedHashMap<Integer, Unit>();

	/**
	 * True until the first completed poll; that first drawing uses savedZoom and the auto-label
	 * setting, and until then own-location fixes may center the map.
	 */
	private boolean onCreate = true;
	
	private RealtimeFragmentListener mListener;
	
	private ArrayList<PolygonOverlay> areaList = new ArrayList<PolygonOverlay>();
	
	/**
	 * Own-location marker, null until the first location fix; drawTrips adds it again after
	 * clearing the map.
	 */
	private MarkerOptions myLocationMarkerOptions = null;
	
	/**
	 * Title of the marker whose info window was open before the last redraw; the text "null" means
	 * none, and drawTrips reopens the window of the marker with this title.
	 */
	private String titleOfShowMarker = "null";
	private Boolean autoShowLabel;
	
	/**
	 * Set by the timer and by addUnit and removeUnit, cleared when a response to request 6
	 * arrives; refresh only sends a request while it is true.
	 */
	private boolean needRefresh = false;
	/**
	 * Picker row index to unit id, rebuilt by showCenterUnitPicker and read when dialog 9 returns.
	 */
	private Map<Integer, Integer> unitPicker;
	/**
	 * Set once area data has arrived, so a later onMapLoad does not download the areas again.
	 */
	private boolean geoLoaded = false;
	/**
	 * Lets only the first request of this fragment show the progress dialog with tag 1.
	 */
	private boolean showLoadingDialog = true;	
	
	/**
	 * Reads the persisted tail length (default 300), the auto-label flag and the zoom. A restored
	 * instance dismisses any settings dialog (tag 23) left over from before.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity activity = getActivity();
		tailLength = Configuration.getInt(activity, "map.raltime.tail_length", 300);
		autoShowLabel = Configuration.getBoolean(activity, "map.realtime.auto_show_label", false);
		savedZoom = Configuration.getInt(activity, "map.zoom", 15);
		setHasOptionsMenu(true);		
		needRefresh = true;
		if (savedInstanceState != null) {
			myDismissDialog(23);
		}
		
	}
	
	/**
	 * load runs before gMap is assigned, which works because refresh only touches gMap in its
	 * empty-list branch, behind a null check. Areas are downloaded here only when enabled and not
	 * yet received.
	 */
	@Override
	public void onMapLoad() {		
		super.onMapLoad();
		load();
		gMap = gMapFrag.getMap();
		this.initMapView();
		if(Configuration.getBoolean(getActivity(), "map.area", false) && !geoLoaded){
			this.downloadAndDrawArea();
		}
	}
	
	/**
	 * A host that does not implement RealtimeFragmentListener leaves mListener null, and position
	 * updates are then not reported.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
            mListener = (RealtimeFragmentListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * onPause nulls timerHandler, so a resume after a pause creates a new Handler and polls again
	 * in 10 seconds; on the first resume the initializer's Handler is still set and nothing is
	 * posted here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (timerHandler == null) {
			timerHandler = new Handler();
			timerHandler.postDelayed(timerRunnable, 10000);
		}
	}
	
	/**
	 * Nacteni dat initu z odeslaneho intentu.
	 */
	private void load() {
		// Units from the "unit_list" extra are keyed by id, so a repeated id keeps the later unit;
		// refresh is only called when that extra exists.
		Activity activity = getActivity();
		if (activity != null && activity.getIntent().getExtras() != null) {
			@SuppressWarnings("unchecked")
			ArrayList<Unit> bundleUnitList = activity.getIntent().getExtras().getParcelableArrayList("unit_list");
			if (bundleUnitList != null) {
				for (Unit unit : bundleUnitList) {
					unitList.put(unit.getId(), unit);
				}
				refresh();
			}
		}
	}
	
	/**
	 * Inicializace mapView (zobrazeni vlastni polohy)
	 */
	private void initMapView() {
		// Routes own-location fixes to onMyLocationChange, which stores the marker that drawTrips
		// adds.
		gMap.setMyLocationEnabled(true);
		gMap.setOnMyLocationChangeListener(this);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.map_realtime, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	/**
	 * Cancelling the pending parse and removing the runnable stop the poll loop; nulling
	 * timerHandler is what lets onResume restart it.
	 */
	@Override
	public void onPause() {
		if (realtimeMapTask != null) {// zrusit updater
			realtimeMapTask.cancel(true);
			realtimeMapTask = null;
		}
		if(timerHandler != null && timerRunnable != null){
			timerHandler.removeCallbacks(timerRunnable);
		}
		timerHandler = null;
		super.onPause();
	}
	
	/**
	 * Unhooks the map-load and location callbacks and the host listener, so none reach this
	 * fragment after it leaves the activity.
	 */
	@Override
	public void onDetach() {
		if (gMapFrag != null) {
			gMapFrag.setMapLoadLister(null);
		}
		if (gMap != null) {
			gMap.setOnMyLocationChangeListener(null);
		}
		mListener = null;
		super.onDetach();
	}
	
	/**
	 * Closes the settings dialog (tag 23) so it does not outlive the fragment.
	 */
	@Override
	public void onDestroy() {
		this.myDismissDialog(23);
		super.onDestroy();
	}
	
	/**
	 * Vlozeni jednotky do seznamu zobrazovanych jednotek na mape.
	 * 
	 * param unit Jednotka k zobrazeni na mape.
	 */
	public void addUnit(Unit unit) {
		// containsValue compares with Unit.equals across all values; a new unit is only stored
		// here and gets requested by the next timer poll.
		if (!unitList.containsValue(unit)) {
			unitList.put(unit.getId(), unit);
			needRefresh = true;
		}
	}
	
	/**
	 * Odstraneni aute ze seznamu
	 * 
	 * @param unit
	 */
	public void removeUnit(Unit unit) {
		// The unit's stored time and overlay entry are dropped with it, so the next request no
		// longer names it.
		if (unitList.containsValue(unit)) {
			needRefresh = true;
			unitList.remove((Integer) unit.getId());
			RealtimeOverlay rlo = rl.get(unit.getId());
			if (rlo != null) {
				rl.getRealtimeList().remove(unit.getId());
			}
			if (unitTimeList.containsKey(unit.getId())) {
				unitTimeList.remove(unit.getId());
			}
		}
	}
	
	/**
	 * Vraci seznam vsech aun
	 * 
	 * @return
	 */
	public LinkedHashMap<Integer, Unit> getUnitList() {
		// Returns the map itself, so a caller's changes skip needRefresh.
		return unitList;
	}
	
	/**
	 * Nacteni dat jednotek z webovych sluzeb.
	 */
	public void refresh() {
		// With units and needRefresh set, this posts request 6; with an empty list and needRefresh
		// set, it clears the map and checks again in 10 seconds; with needRefresh false it does
		// nothing.
		if (unitList.size() == 0 || !needRefresh) {
			if (needRefresh) {
				if (gMap != null) {
					gMap.clear();
				}
				timerHandler.postDelayed(timerRunnable, 10000);
			}
		} else {
			// c is the current group id, f the tail length, and each unit adds an e[id] entry with
			// its last known time, for example e[42]=0 for a unit not yet received.
			List <NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("c", AppState.getActualGroup().getId().toString()));
			nameValuePairs.add(new BasicNameValuePair("f", String.valueOf(tailLength)));		
			for (Map.Entry<Integer, Unit> items : unitList.entrySet()) {
				Unit unit = items.getValue();
				Integer time = 0;
				// Every unit ends up with an entry, 0 when none was stored, which reloadData later
				// overwrites.
				if(unitTimeList.containsKey(unit.getId())){
					time = unitTimeList.get(unit.getId());
					unitTimeList.remove(unit.getId());
				}
				unitTimeList.put(unit.getId(), time);
				nameValuePairs.add(new BasicNameValuePair("e[" + unit.getId().toString() + "]", time.toString()));  
			}
			String url = RequestData.prepareUrl("/cnt/mobile/realtimeMap", true);
			// Only the first request shows the progress dialog; onTaskCompleted or onPostExecute
			// closes it.
			if(showLoadingDialog){
				ProgressDialog peds = ProgressDialog.newInstance(this);
				peds.show(getFragmentManager(), String.valueOf(1));
				showLoadingDialog = false;
			}
			executeRequestAsyncJsonArray(url, nameValuePairs, 6, false);
		} 
	}
	
	/**
	 * Request 6 is the unit poll, request 5 the area list. A poll response that arrives while a
	 * task is still running is dropped, and the loop continues from that running task, since only
	 * its onPostExecute schedules the timer.
	 */
	@Override
	public synchronized void onDownloadDataListener(Object result, HttpResponse response, int requestId) {
		super.onDownloadDataListener(result, response, requestId);
		if (requestId == 6) {
			needRefresh = false;
			if (realtimeMapTask == null) {
				realtimeMapTask = new RealtimeMapTask((JSONArray) result, rl);
				realtimeMapTask.execute();
			}						
		}else if(requestId == 5){
			geoLoaded = true;
			new AreaDrawer((JSONArray) result, this).execute();
		}
	}
	
	@Override
	public void onTryAgain(int requestId) {
		if (requestId == 6) {
			refresh();
		} else if( requestId == 5){
			this.downloadAndDrawArea();
		}
	}	
	
	/**
	 * Parses a poll response off the UI thread into the shared overlay list, then on the UI thread
	 * schedules the next poll and triggers the redraw.
	 */
	private class RealtimeMapTask extends AsyncTask<Void, Void, Boolean> {
		
		private RealtimeListOverlay realtimeListOverlay;
		private JSONArray data;
		
		public RealtimeMapTask(JSONArray data, RealtimeListOverlay rl) {
			this.realtimeListOverlay = rl;
			this.data = data;
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			reloadData(data);
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// The next poll is scheduled only while the fragment's timer exists; otherwise only
			// the progress dialog is closed, without a redraw.
			if (timerRunnable != null && timerHandler != null) {				
				timerHandler.postDelayed(timerRunnable, 10000);				
				notifyActivityTaskCompleted();
			} else {
				myDismissDialog(1);
			}
		}
		
		private void notifyActivityTaskCompleted() {
			// The redraw is skipped once the fragment no longer has an activity.
			if (RealtimeFragment.this != null && RealtimeFragment.this.getActivity() != null) {
				RealtimeFragment.this.onTaskCompleted(realtimeListOverlay);
			}
		}
		
		/**
		 * Response as read here: [removeTime, [unit, ...]], each unit being [id, lastPosition,
		 * points, state]. Ids not in unitList are ignored. An existing overlay is first given
		 * removeTime through removeOld; an unknown one is created fresh and stored only if it got
		 * a position or at least one point. A JSONException stops parsing at that entry, keeping
		 * the units already updated.
		 */
		private void reloadData(JSONArray data) {
			try {
				int removeTime = data.getInt(0);
				int size = data.getJSONArray(1).length();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						JSONArray uneit = data.getJSONArray(1).getJSONArray(i);
						Integer unitId = uneit.getInt(0);
						Unit unit = unitList.get(unitId);
						if (unit == null) {
							continue;
						}
						RealtimeOverlay r = realtimeListOverlay.get(unitId);
						if (r == null) {// poprve
							r = new RealtimeOverlay(gMap, unit, RealtimeFragment.this.getActivity());
						} else {
							r.removeOld(removeTime);
						}
						
						LastPosition lp = parseLastPosition(uneit.getJSONArray(1));
						if (lp != null) {						
							r.setLastPosition(lp);
							// This time becomes the e[id] value of the next request.
							unitTimeList.remove(unitId);
							unitTimeList.put(unitId, lp.getTime());
						}
						ArrayList<MapPoint> pointList = parsePoints(unitId, uneit.getJSONArray(2));
						for (MapPoint mp : pointList) {
							r.addPoint(mp);
						}
						unit.setState(uneit.getInt(3));
						if(lp != null || pointList.size() >0){
							realtimeListOverlay.set(unitId, r);
						}
					}
				} else {
					// With no unit entries, removeOld is still applied to every overlay, and the
					// overlays are put into a new map.
					if (realtimeListOverlay != null) {
						Iterator<Map.Entry<Integer, RealtimeOverlay>> it = realtimeListOverlay.getRealtimeList().entrySet().iterator();
						Map<Integer, RealtimeOverlay> array = new HashMap<Integer, RealtimeOverlay>();
						while (it.hasNext()) {
							Map.Entry<Integer, RealtimeOverlay> pairs = it.next();
							Integer id  = pairs.getKey();
							RealtimeOverlay realtimeOverlay = pairs.getValue();				
							realtimeOverlay.removeOld(removeTime);
							array.put(id, realtimeOverlay);
						}
						realtimeListOverlay.getRealtimeList().clear();
						realtimeListOverlay.setRealtimeList(array);
					}
				}				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The dialog tags 9, 23 and 37 are the ids handled in dialogOnBtnClickListener; the layer
	 * entries carry GoogleMap map-type constants, and case 37 passes the returned value to
	 * setMapType.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.centering:
			showCenterUnitPicker();
			result = true;
			break;
		case R.id.other:
			MapRealtimeDialog ds = MapRealtimeDialog.newInstance(tailLength,autoShowLabel, this);			
			ds.show(getFragmentManager(), String.valueOf(23));
			result = true;
			break;
		case R.id.layer:
			ArrayList<MenuItemGroup> amenu = new ArrayList<MenuItemGroup>();
			MenuItemGroup mapType = new MenuItemGroup();
			mapType.addItem(new eu.melrito.model.MenuItem(R.drawable.menu_map_standard, getString(R.string.layer_map), com.google.android.m4b.maps.GoogleMap.MAP_TYPE_NORMAL, true));
			mapType.addItem(new eu.melrito.model.MenuItem(R.drawable.menu_map_satellite, getString(R.string.layer_satelite), com.google.android.m4b.maps.GoogleMap.MAP_TYPE_SATELLITE, true));
			mapType.addItem(new eu.melrito.model.MenuItem(R.drawable.menu_map_hybrid, getString(R.string.layer_hybrid), com.google.android.m4b.maps.GoogleMap.MAP_TYPE_HYBRID, true));
			amenu.add(mapType);
			MenuDialog md = MenuDialog.newInstance(37,amenu, this);
			md.show(getFragmentManager(), String.valueOf(37));
			break;
		default:
			result = super.onOptionsItemSelected(item); 
		}
		return result;

	}
	
	@Override
	public void dialogOnBtnClickListener(int dialogId, DialogFragment dialog, int which) {
		switch (dialogId) {
		case 9:
			// Row 0 is the "without center" entry; other rows are looked up in unitPicker. The
			// camera jumps to the unit at zoom 15 only if it already has a last position;
			// otherwise the choice takes effect at the next redraw.
			if (which >= 1) {
				centerUnitId = unitPicker.get(which);				
				RealtimeOverlay carOverlay = rl.getRealtimeList().get(centerUnitId);
				if (carOverlay != null) {
					LastPosition lp = carOverlay.getLastPosition();					
					// center možného výskytu vozidla
					if (lp != null) {
						gMapFrag.getMapWrapperLayout().centerMapOnInfoWindow(carOverlay.getMarker(), 15);
					}
				}
			} else {
				centerUnitId = -1;
			}
			dialog.dismiss();
			break;
		case 23: 
			// Only which == -1 applies the settings; any other value just closes the dialog.
			if (which == -1) {
				final MapRealtimeDialog radioDialog = (MapRealtimeDialog) dialog;
				String tailPeriodoString = radioDialog.getTailLength();
				int tailPeriodLength = 0;
				// An empty field counts as 0; other non-numeric text makes Integer.parseInt throw
				// NumberFormatException.
				if (tailPeriodoString.trim().length() > 0) {
					 tailPeriodLength = Integer.parseInt(tailPeriodoString);
				}				
				// A changed tail length clears the stored times and the drawn tails (each unit keeps
				// its last position), so the next poll refetches full tails at the new length.
				if (tailPeriodLength != tailLength) {
					unitTimeList = new HashMap<Integer, Integer>();
					// Each overlay is replaced by a new one that carries over only the old last
					// position, so the drawn points are gone.
					for (Map.Entry<Integer, RealtimeOverlay> drawn : rl.getRealtimeList().entrySet()) {
						RealtimeOverlay positionOnly = new RealtimeOverlay(gMap, unitList.get(drawn.getKey()), getActivity());
						positionOnly.setLastPosition(drawn.getValue().getLastPosition());
						drawn.setValue(positionOnly);
					}
				}
				// Clamps the typed value to 0..3600: 5000 becomes 3600 and -10 becomes 0. The
				// change check above compares the unclamped value, so with tailLength 3600 an
				// entry of 5000 still clears the tails.
				if (tailPeriodLength > 60 * 60) {
					tailLength = 60 * 60;
				} else if (tailPeriodLength < 0) {
					tailLength = 0;
				} else {
					tailLength = tailPeriodLength;
				}								
				Configuration.set(getActivity(), "map.raltime.tail_length", this.tailLength);
				this.autoShowLabel = radioDialog.showLabel();
				Configuration.set(getActivity(), "map.realtime.auto_show_label", this.autoShowLabel);
				// Show/hide areas
				boolean showMap = radioDialog.showMapArea();
				Configuration.set(getActivity(), "map.area", showMap);
				// Areas are downloaded when enabled but none are loaded, drawn when already
				// loaded, and hidden otherwise; hiding only switches off the visibility of the
				// loaded polygons.
				if(showMap && areaList.size() == 0){
					this.downloadAndDrawArea();
				}else if(showMap){
					drawAreas();
				} else{
					showAreas(false);
				}

				saveExtraSetting(radioDialog);

				dialog.dismiss();
				// Redraws at once, without first-draw zoom, so the new settings show before the
				// next poll.
				drawTrips(false);
			} else {
				dialog.dismiss();
			}
			break;
		case 37:
			dialog.dismiss();
			// The chosen value is persisted under "map.type.new" and applied directly as the map
			// type.
			Configuration.set(getActivity(), "map.type.new", which);
			gMap.setMapType(which);
			break;
		}
	}
	
	/**
	 * Persists the ten "map.extra.*" flags chosen in the settings dialog.
	 */
	private void saveExtraSetting(final MapRealtimeDialog radioDialog) {
		Activity activity = getActivity();
		Configuration.set(activity, "map.extra.time", radioDialog.isExtraTime());
		Configuration.set(activity, "map.extra.location", radioDialog.isExtraLocation());
		Configuration.set(activity, "map.extra.speed", radioDialog.isExtraSpeed());
		Configuration.set(activity, "map.extra.altitude", radioDialog.isExtraAltitude());
		Configuration.set(activity, "map.extra.temperature", radioDialog.isExtraTemperature());
		Configuration.set(activity, "map.extra.pt100", radioDialog.isExtraPt100());
		Configuration.set(activity, "map.extra.pressure", radioDialog.isExtraPresure());
		Configuration.set(activity, "map.extra.light", radioDialog.isExtraLight());
		Configuration.set(activity, "map.extra.humidity", radioDialog.isExtraHumimidity());
		Configuration.set(activity, "map.extra.battery", radioDialog.isExtraBattery());
	}
	
	/**
	 * Zobrazeni dialogu k vyberu stredu pro mapu
	 */
	private void showCenterUnitPicker() {
		// Units are sorted by Unit's natural ordering in a TreeSet, so units that compare equal
		// give a single row. Row 0 maps to 0. The preselected row is the one whose unit id equals
		// centerUnitId; row 1 is preselected when centerUnitId is 0 and no unit matches, and row 0
		// otherwise.
		Integer counter = 1;
		Integer position = 0;
		SortedSet<Unit> sortedUnitList = new TreeSet<Unit>();
		Iterator<Map.Entry<Integer, Unit> > it = unitList.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, Unit> pairs = it.next();
			Unit unit = pairs.getValue();
			sortedUnitList.add(unit);
		}		
		unitPicker = new HashMap<Integer, Integer>();
		CharSequence[] list = new CharSequence[ sortedUnitList.size()+1];
		list[0] = getString(R.string.realtime_without_center);
		unitPicker.put(0, 0);
		if(centerUnitId == 0){
			position = 1;
		}
		Iterator<Unit> iter = sortedUnitList.iterator();
		while (iter.hasNext()) {
			Unit unit = iter.next();
			list[counter] = unit.getTitle();
			unitPicker.put(counter, unit.getId());
			if (unit.getId().intValue() == centerUnitId.intValue()) {
				position = counter;
			}
			counter++;
		}
		CenterUnitDialog ds = CenterUnitDialog.newInstance(9, list, position, this);
		ds.show(getFragmentManager(), String.valueOf(9));
	}
	
	/**
	 * Vykresleni smeru(trip)
	 * 
	 * @param onCreate Prvni vykresleni po vytvoreni
	 */
	private void drawTrips(boolean onCreate) {
		// Rebuilds the map from rl: the map and the wrapper's marker list are cleared, every
		// overlay is redrawn with its marker, and a marker whose title matches titleOfShowMarker
		// gets its info window back. bubleShow holds when a window was open, or on the first draw
		// with auto labels on, and decides how centering moves the camera.
		MapWrapperLayout mw = gMapFrag.getMapWrapperLayout();
		boolean bubleShow = false;
		String titleOfCarWithInfoWindowShown = titleOfShowMarker;
		// zda se zbubnou popisem
		if (!titleOfCarWithInfoWindowShown.equals("null") || onCreate && autoShowLabel) {
			bubleShow = true;
		}
		// smazat offvery
		gMap.clear();	
		mw.clearMarkerList();
		Map<Integer, RealtimeOverlay>rlList = rl.getRealtimeList();
		Iterator<Map.Entry<Integer, RealtimeOverlay>> it = rlList.entrySet().iterator();
		boolean centerUnit = false;
		// vycentrovani mapy na pozici vozidla
		if (rlList.size() <= 1) {
			if (it.hasNext()) {
				Map.Entry<Integer, RealtimeOverlay> items = it.next();
				RealtimeOverlay realtimeUnit = items.getValue();
				realtimeUnit.setGMap(gMap);
				realtimeUnit.setContext(getActivity());
				realtimeUnit.addMarker(onCreate && autoShowLabel);
				realtimeUnit.draw(gMap);
				if (titleOfCarWithInfoWindowShown.equals(realtimeUnit.getMarker().getTitle())) {
					realtimeUnit.getMarker().showInfoWindow();
				}
				mw.addMarkerToMarkelList(realtimeUnit.getMarker());
				if (initCenterZoom) {// pouze po pripojeni k mape
					centerUnitId = items.getKey();
				}
			} else {
				centerUnitId = -1;
			}
		} else {
			// The names run against the content: north and east collect the smallest latitude and
			// longitude as E6 integers, south and west the largest, so ne is the top-right corner
			// and sw the bottom-left. Example: latitudes 49.9 and 50.1 give north 49900000 and
			// south 50100000, hence sw latitude 49.9 and ne latitude 50.1.
			int north = Integer.MAX_VALUE;
		    int south = Integer.MIN_VALUE;
		    int east = Integer.MAX_VALUE;
		    int west = Integer.MIN_VALUE;
			 while (it.hasNext()) {
		    	 RealtimeOverlay carOverlay = it.next().getValue();
		    	 carOverlay.setGMap(gMap);
		    	 carOverlay.setContext(getActivity());
				 carOverlay.addMarker(false);
				 carOverlay.draw(gMap);
				 if (titleOfCarWithInfoWindowShown.equals(carOverlay.getMarker().getTitle())) {
					carOverlay.getMarker().showInfoWindow();
				 }
				 mw.addMarkerToMarkelList(carOverlay.getMarker());
				 LastPosition lastPosition = carOverlay.getLastPosition();
				 if(lastPosition != null){			
					north = Math.min(north, lastPosition.getLatE6());
					south = Math.max(south, lastPosition.getLatE6());
					east = Math.min(east, lastPosition.getLngE6());
					west = Math.max(west, lastPosition.getLngE6());
				 }					
			}
			 
			LatLng ne = new LatLng(south / 1E6, west / 1E6);
		    LatLng sw = new LatLng(north / 1E6, east / 1E6);
		    // north <= south holds only when at least one overlay had a last position, since
		    // otherwise both keep their starting values. The fit, with 20 pixels padding, happens
		    // only on the first draw and turns unit centering off.
		    if (initCenterZoom && !centerUnit && north <= south) {
		    	LatLngBounds latLngBounds = new LatLngBounds(sw, ne);
		    	gMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds,20));
		    	centerUnitId = -1;
		    }
		}

		/**
		 * Centrování na automobil
		 */
		if (centerUnitId > 0 && !centerUnit) {
			// Follows centerUnitId when it has a last position: with bubleShow the info window is
			// centered, otherwise the camera animates over 500 ms; the first draw also applies
			// savedZoom, later draws keep the current zoom.
			RealtimeOverlay rt = rlList.get(centerUnitId);
			if (rt != null) {
				LastPosition lp = rt.getLastPosition();
				// center možného výskytu vozidla
				if (lp != null) {
					if (bubleShow) {
						if (rt.getMarker() != null) {
							if(onCreate){
								mw.centerMapOnInfoWindow(rt.getMarker(), savedZoom);	
							}else{
								mw.centerMapOnInfoWindow(rt.getMarker());									
							}
							
						}
					} else {
						if(onCreate){
							gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lp.getLatLng(), savedZoom),500, null);
						}else{
							gMap.animateCamera(CameraUpdateFactory.newLatLng(lp.getLatLng()),500, null);							
						}
					}									
				}
			}
		}
		// gMap.clear above also removed the own-location marker, so it is added again from the
		// stored options.
		if(myLocationMarkerOptions != null){
			Marker myLocationMarker = gMap.addMarker(myLocationMarkerOptions);
			if(titleOfCarWithInfoWindowShown.equals(myLocationMarker.getTitle())){
				myLocationMarker.showInfoWindow();
			}
			mw.addMarkerToMarkelList(myLocationMarker);
		}	
		// After this first call, redraws neither fit bounds nor adopt a unit on their own.
		initCenterZoom = false;
	}
	
	/**
	 * Parsovani dat z JsonArray a priprava objektu pro mapu
	 * 
	 * @param data
	 *            Data z webove sluzby.
	 * @return LastPosition Objekt zobrazeny v mape
	 * @throws JSONException
	 */
	private LastPosition parseLastPosition(JSONArray data) throws JSONException {
		// Layout: [time, lat, lng, meters, info]; an empty array means no new position and returns
		// null. meters[0] goes to the constructor, meters[1] is the speed text (empty gives a null
		// speed, other text is parsed as an int), meters[2..13] stay strings and meters[14] is the
		// reading time. If info lacks either of its two ints no Info is attached; other missing
		// fields throw to reloadData.
		if (data.length() == 0) {
			return null;
		}
		final Integer time = data.getInt(0);
		final Double lat = data.getDouble(1);
		final Double lng = data.getDouble(2);
		JSONArray o = data.getJSONArray(3);
		LastPosition lp = new LastPosition(time, lat, lng, o.getString(0));
		String speed = o.getString(1);
		if (!speed.equals("")) {
			lp.setSpeed(Integer.parseInt(speed));
		} else {
			lp.setSpeed(null);
		}
		LastMeter lastMeter = new LastMeter();		
		lastMeter.altitude = o.getString(2);
		lastMeter.temperature = o.getString(3);
		lastMeter.temperaturePt100 = o.getString(4);
		lastMeter.pressure = o.getString(5);
		lastMeter.light = o.getString(6);
		lastMeter.humidity = o.getString(7);
		lastMeter.temperatureIn = o.getString(8);
		lastMeter.temperatureOut = o.getString(9);
		lastMeter.temperatureSet = o.getString(10);
		lastMeter.pressureIn = o.getString(11);
		lastMeter.pressureOut = o.getString(12);
		lastMeter.batteryVoltage = o.getString(13);
		lastMeter.time = o.getInt(14);
		lp.setLastMeter(lastMeter);
		
		JSONArray p = data.getJSONArray(4);
		Info info = new Info();
		try {
			info.sos = p.getInt(0);
			info.batteryLevel = p.getInt(1);
			lp.setInfo(info);
		} catch (JSONException e) {
		}
		return lp;
	}
	
	/**
	 * Priprava trip pointu z JSONArray
	 * 
	 * @param unitId Identifikator aima
	 * @param data Data z webove sluzby.
	 * @return Kolekce pointu.
	 * @throws JSONException
	 */
	private ArrayList<MapPoint> parsePoints(Integer unitId, JSONArray data) throws JSONException {
		// Each point is [time, lat, lng] and takes the unit's line color; unitList.get finds the
		// unit because reloadData skips unknown ids before calling this.
		ArrayList<MapPoint> pointList = new ArrayList<MapPoint>();
		Integer color = unitList.get(unitId).getSetting().lineColor;		
		int size = data.length();
		for (int i = 0; i < size; i++) {
			final JSONArray p = data.getJSONArray(i);
			final Integer time = p.getInt(0);
			final LatLng latLng = new LatLng(p.getDouble(1), p.getDouble(2));
			MapPoint mp = new MapPoint(latLng, color);
			mp.setTime(time);
			pointList.add(mp);
		}
		return pointList;
	}
	
	/**
	 * Nastaveni RealtimeObjektu a oddemnost posledniho refreshi
	 * 
	 * @param rl Nove nactene realtime overlaye jednotek
	 */
	private void onTaskCompleted(RealtimeListOverlay rl) {
		// The open info window's title is read before drawTrips clears the map, so it can be
		// reopened. Areas are drawn again because gMap.clear removes polygons too. Closing the
		// progress dialog and clearing realtimeMapTask lets the next response start a new task.
		if (rl != null) {
			this.rl = rl;
			titleOfShowMarker = gMapFrag.getMapWrapperLayout().getTitleOfMarkerWithInfoWindowShown();
			drawTrips(onCreate);
			drawAreas();
			onCreate = false;
			if (mListener != null) {
				HashMap<Integer, LastPosition> lpHash = new HashMap<Integer, LastPosition>();
				for (Map.Entry<Integer, RealtimeOverlay> raltime : rl.getRealtimeList().entrySet()) {
					lpHash.put(raltime.getKey(), raltime.getValue().getLastPosition());
				}
				mListener.positionsChange(lpHash);
			}
		}
		myDismissDialog(1);
		realtimeMapTask = null;
	}
	
	/**
	 * Only stores the marker options, which appear at the next redraw. While the first poll has
	 * not completed and no units are listed, each fix also centers the map on the user.
	 */
	@Override
	public void onMyLocationChange(Location location) {
		LatLng marker = new LatLng(location.getLatitude(), location.getLongitude());
		if(!isDetached()){
			myLocationMarkerOptions = new MarkerOptions()
			  .position(marker)
			  .title( getResources().getString(R.string.my_location))
			  .snippet("")
			  .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_transparent));
			if(onCreate && unitList.size() == 0){
				gMapFrag.centerMap(marker);		
			}
		}
	}

	/**
	 * Nastavi jednotku, na kterou umistit stred mapy.
	 * 
	 * @param centerUnitId ID jednotky
	 */
	public void setCenterUnitId(Integer centerUnitId) {
		// Takes effect at the next drawTrips; ids of 0 or below disable following.
		this.centerUnitId = centerUnitId;
	}
	
	/**
	 * Created with the fragment, so the first onResume schedules nothing; onPause nulls it and
	 * onResume makes a new one.
	 */
	Handler timerHandler = new Handler();
	/**
	 * Each run forces a poll; the next run is posted by onPostExecute or by refresh's empty-list
	 * branch, so polls come 10 seconds after each finished update rather than at a fixed rate.
	 */
	Runnable timerRunnable = new Runnable() {
		
		@Override
		public void run() {
			needRefresh = true;
			refresh();			
		}
	};
	
	/**
	 * Each area is read as [int, int, text, [polygon, ...]] and yields one PolygonOverlay per
	 * polygon sharing the first three fields. A JSONException ends parsing but keeps the polygons
	 * built so far, and the list replaces the fragment's areas on the UI thread if the fragment
	 * still has an activity.
	 */
	private class AreaDrawer extends AsyncTask<Void, Void, Boolean> {
		private JSONArray requestData;
		private RealtimeFragment fragment;
		private ArrayList<PolygonOverlay> areaList = new ArrayList<PolygonOverlay>();

		public AreaDrawer(JSONArray jsonArray, RealtimeFragment realtimeFragment) {
			this.requestData = jsonArray;
			this.fragment = realtimeFragment;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				int countOfAreas = requestData.length();
				for (int i = 0; i < countOfAreas; i++) {
					JSONArray jArea = requestData.getJSONArray(i);
					for (int j = 0; j < jArea.getJSONArray(3).length(); j++) {
						PolygonOverlay area = new PolygonOverlay(jArea.getInt(0),jArea.getInt(1), jArea.getString(2), jArea.getJSONArray(3).getJSONArray(j));
						areaList.add(area);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			this.notifyActivityTaskCompleted();
		}
		
		private void notifyActivityTaskCompleted() {
			if (fragment != null && fragment.getActivity() != null) {
				fragment.onAreaTaskCompleted(areaList);				
			}
		}
	}
	
	/**
	 * Requests the area list for the current group as request 5; onDownloadDataListener passes the
	 * result to AreaDrawer, and onTryAgain repeats this call.
	 */
	private void downloadAndDrawArea(){
    	List <NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("c", AppState.getActualGroup().getId().toString()));
		nameValuePairs.add(new BasicNameValuePair("u", Integer.toString(6) ));
		String url = RequestData.prepareUrl("/cnt/mobile/geoFenceList", true);
		this.executeRequestAsyncJsonArray(url, nameValuePairs, 5, false);
	}
	
	/**
	 * Draws nothing while the "map.area" setting is off or no areas are loaded; onTaskCompleted
	 * calls it after each redraw because gMap.clear removes polygons.
	 */
	private void drawAreas(){
		if(Configuration.getBoolean(getActivity(), "map.area", false) && areaList.size() != 0){
			for (PolygonOverlay a : areaList) {
				a.draw(gMap);
			}
		}
	}
	
	/**
	 * Changes the visibility of the loaded polygons without redrawing or discarding them.
	 */
	private void showAreas(boolean show){
	     if(!areaList.isEmpty()){
	    	 for (PolygonOverlay area : areaList) {
	    		 area.visibleArea(show);
			}
	     }
	}
	
	/**
	 * Replaces the previous list rather than adding to it, and draws it at once when areas are
	 * enabled.
	 */
	public void onAreaTaskCompleted( ArrayList<PolygonOverlay> areaList2){
		this.areaList = areaList2;
		this.drawAreas();
	}
	
}
