/*
 * Draws map overlays for the record inputs of one unit. onCreate reads the unit and the chosen
 * trips from the activity's intent and retains the instance. onResume requests the inputs for the
 * unit and each trip's record id. The response is drawn at once if the map is ready; otherwise it
 * is kept in data until onMapLoad draws it. Each row becomes an overlay, and the map is centred on
 * all of them. The options menu opens a map-type dialog, whose choice is saved and applied, or
 * starts a realtime view of the unit.
 */
package eu.melrito.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.android.gms.maps.GoogleMap;

import cz.solledor.nil.BaseMapFragment;

import eu.melrito.activity.MapRealtimeActivity;
import eu.melrito.dialog.MenuDialog;
import eu.melrito.framework.MyGoogleMapFragment;
import eu.melrito.model.MenuItemGroup;
import eu.melrito.model.record.DayRecord;
import eu.melrito.model.record.RecordInput;
import eu.melrito.model.unit.Unit;
import eu.melrito.overlay.InputMapOverLay;
import eu.melrito.util.AppState;
import eu.melrito.util.Configuration;
import eu.melrito.util.RequestData;

import java.util.ArrayList;
import java.util.List;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InputMapFragment extends BaseMapFragment {

    /**
     * Holds a response that arrived before the map was available, so that onMapLoad can draw it.
     */
    private JSONArray data;
    private ArrayList<DayRecord> dayRecordList;
    private Unit unit;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // A retained instance keeps unit, dayRecordList and data across configuration changes.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        Bundle extras = getActivity().getIntent().getExtras();
        // The "trips" extra may be missing; downloadData allows a null list but always uses unit.
        dayRecordList = extras.getParcelableArrayList("trips");
        unit = extras.getParcelable("unit");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.map_sms, menu);
        // The realtime item is visible only when the permission preference is set; in fullscreen
        // it is moved to the overflow menu.
        MenuItem realtime = menu.findItem(R.id.realtime).setVisible(Configuration.getBoolean(getActivity(), "pref_permission_realtime", false));

        if (Configuration.getBoolean(getActivity(), "pref_fullscreen", false)) {
            MenuItemCompat.setShowAsAction(realtime, MenuItemCompat.SHOW_AS_ACTION_NEVER);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MenuDialog dialog = null;

        switch (item.getItemId()) {
            case R.id.layer:
                // dialogOnBtnClickListener passes which straight to setMapType, so each entry
                // carries a GoogleMap map-type constant.
                ArrayList<MenuItemGroup> list = new ArrayList<>();

                MenuItemGroup menuGroup = new MenuItemGroup();
                menuGroup.addItem(new eu.melrito.model.MenuItem(
                                R.drawable.menu_map_standard,
                                getString(R.string.layer_map),
                                GoogleMap.MAP_TYPE_NORMAL,
                                true)
                );
                menuGroup.addItem(new eu.melrito.model.MenuItem(
                                R.drawable.menu_map_satellite,
                                getString(R.string.layer_satelite),
                                GoogleMap.MAP_TYPE_SATELLITE,
                                true)
                );
                menuGroup.addItem(new eu.melrito.model.MenuItem(
                                R.drawable.menu_map_hybrid,
                                getString(R.string.layer_hybrid),
                                GoogleMap.MAP_TYPE_HYBRID,
                                true)
                );

                list.add(menuGroup);
                // Dialog id 37 is also the fragment tag and is the case matched in
                // dialogOnBtnClickListener.
                dialog = MenuDialog.newInstance(37, list, InputMapFragment.this);
                break;
            case R.id.realtime:
                // The realtime activity reads a list under "unit_list"; here the list holds only
                // this unit.
                ArrayList<Unit> unitsList = new ArrayList<>();
                unitsList.add(unit);

                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("unit_list", unitsList);

                Intent intent = new Intent(getActivity(), MapRealtimeActivity.class);
                intent.putExtras(bundle);
                AppState.startActivity(this, intent);
                return true;
        }

        // Only the layer branch sets dialog; any other item id goes to the superclass.
        if (dialog != null) {
            dialog.show(getFragmentManager(), String.valueOf(37));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The download runs only when the base-class flag _onCreate is set.
        if (_onCreate) {
            downloadData();
        }
    }

    private void downloadData() {
        List<NameValuePair> nameValuePair = new ArrayList<>();
        // The unit id is sent as "d", plus one "h[]" per trip; two trips give d plus two h[]
        // values. Each DayRecord's object is cast to RecordInput to get its id.
        nameValuePair.add(new BasicNameValuePair("d", unit.getId().toString()));

        if (dayRecordList != null) {
            for (DayRecord dr : dayRecordList) {
                RecordInput ri = (RecordInput) dr.getObject();
                nameValuePair.add(new BasicNameValuePair("h[]", ri.getId()));
            }
        }

        String url = RequestData.prepareUrl("/cnt/mobile/inputMap", true);
        // Request id 4 is passed to the callback, which does not check it.
        executeRequestAsyncJsonArray(url, nameValuePair, 4);
    }

    @Override
    public void dialogOnBtnClickListener(int dialogId, DialogFragment dialog, int which) {
        switch (dialogId) {
            case 37:
                Configuration.set(getActivity(), "map.type.new", which);
                // The choice is saved under "map.type.new" before it is applied to the map.
                gMapFrag.getMap().setMapType(which);
                break;
        }
    }

    @Override
    public void onMapLoad() {
        if (data != null) {
            draw(data);
        }
    }

    @Override
    public void onDownloadDataListener(Object data, HttpResponse response, int id) {
        // If the map is not ready yet, the response waits in data until onMapLoad.
        if (gMapFrag != null && gMapFrag.getMap() != null) {
            draw((JSONArray) data);
        } else {
            this.data = (JSONArray) data;
        }
    }

    private void draw(JSONArray jsonArray) {
        // Skips drawing when the fragment is no longer attached, such as when a response arrives
        // late.
        if (!isAdded()) {
            return;
        }

        ArrayList<MyGoogleMapFragment.CenterAble> inputMapOverLays = new ArrayList<>();
        if (jsonArray != null) {
            try {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // Each row is a JSON array turned into an overlay and drawn immediately; the
                    // overlays are collected so the map can be centred on them.
                    InputMapOverLay inputMapOverLay = new InputMapOverLay(jsonArray.getJSONArray(i));
                    inputMapOverLay.draw(gMapFrag, getActivity());
                    inputMapOverLays.add(inputMapOverLay);
                }

                if (gMapFrag != null) {
                    gMapFrag.centerMap(inputMapOverLays);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTryAgain(int id) {
        // A retry repeats the same request with the same unit and trips.
        downloadData();
    }
}
