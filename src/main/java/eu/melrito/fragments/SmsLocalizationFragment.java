/*
 * Asks the server to send a localization SMS to a unit, tracks that SMS, and then shows the unit's
 * reported position as a map marker. onCreate reads the group id preference and the unit, opens a
 * progress dialog tagged 1 and starts SmsLocalizationTask. The task runs three blocking server
 * calls in the background: it sends the SMS, polls the SMS state every five seconds, and then
 * polls the unit's location until one newer than the send time arrives. Progress states drive the
 * dialog text. On the UI thread the result either dismisses the dialog and places the marker,
 * shows an error toast, or opens a retry dialog (code 2). The options menu opens the realtime map
 * or a map-layer picker (code 37).
 */
package eu.melrito.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.m4b.maps.CameraUpdateFactory;
import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.BitmapDescriptorFactory;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;

import cz.solledor.nil.BaseMapFragment;
import cz.solledor.nil.exception.ServerErrorException;
import cz.solledor.nil.util.Json;

import eu.melrito.activity.MapRealtimeActivity;
import eu.melrito.dialog.ConfirmDialog;
import eu.melrito.dialog.MenuDialog;
import eu.melrito.dialog.ProgressStatusDialog;
import eu.melrito.model.LastPosition;
import eu.melrito.model.MenuItemGroup;
import eu.melrito.model.unit.Unit;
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

public class SmsLocalizationFragment extends BaseMapFragment {

    private Unit unit;
    /**
     * Group id from the "set.groupId" preference, default "0", sent as "c" with the state and
     * location polls.
     */
    private String groupId;
    /**
     * The running task or null; onDetach and the retry path cancel it through this field, and both
     * completion callbacks clear it.
     */
    private SmsLocalizationTask task;
    /**
     * Result of the last successful task, read by showPosition.
     */
    private LastPosition position;

    /**
     * It creates the Fragment. In it is called showed Dialog.
     *
     * @param icicle
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        ////////////////////// init ///////////////////////////
        groupId = Configuration.getString(getActivity(), "set.groupId", "0");

        // ziskam predane zarizeni z activity
        unit = ((Unit) getActivity().getIntent().getExtras().getParcelable("unit"));

        // init prvni ulohy
        task = new SmsLocalizationTask(this, groupId);

        // options
        setHasOptionsMenu(true);

        // Tag 1 is the one updateMessage looks up and the one both completion paths dismiss; the
        // task then reports back through onTaskCompleted, onTaskErrorCompleted or
        // showTryAgainDialog.
        ProgressStatusDialog.newInstance(getString(R.string.progress_loading_label), getString(R.string.progress), this)
                .show(getFragmentManager(), String.valueOf(1));


        ////////////////////// execute ////////////////////////
        task.execute();
    }


    /**
     * Called on the UI thread from onPostExecute. Clearing task first means a later onDetach will
     * not cancel a finished task; the received position is then stored and drawn.
     */
    public void onTaskCompleted(LastPosition position) {

        // init tasku
        task = null;
        this.position = position;

        // odstranim dialog
        myDismissDialog(1);

        //showPosition on map
        showPosition();
    }


    /**
     * Path for an SMS state of 5: clears the task, closes the progress dialog and shows the
     * error_sms_sent text as a long toast, leaving the map without a marker.
     */
    private void onTaskErrorCompleted() {

        // init tasku
        task = null;

        // odstranim progress bar dialog
        myDismissDialog(1);
        Toast.makeText(getActivity(), R.string.error_sms_sent, Toast.LENGTH_LONG).show();
    }


    private void showPosition() {

        // Null when no position was received, in which case nothing is drawn.
        if (position != null) {
            String snippet = "";
            // Two lines: the position time formatted in the unit's timezone, then the address
            // text. Each line is prefixed by an img tag naming a drawable, and the two are
            // separated by a br tag.
            snippet = snippet + "<img src='ic_time'> " + Formater.time(position.getTime(), Formater.getFormat(getActivity(), Formater.DATE_TIME_SECOND), unit.getSetting().timezone);
            snippet = snippet + "<br />";
            snippet = snippet + "<img src='ic_location'> " + position.getPosition();

            // The anchor at the icon centre puts the green ball right on the coordinate; the
            // camera then animates to zoom 15 over 1000 ms.
            Marker marker = gMapFrag.getMap()
                    .addMarker(
                            new MarkerOptions()
                                    .title(unit.getTitle())
                                    .position(position.getLatLng())
                                    .snippet(snippet)
                                    .anchor(0.5f, 0.5f)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_ball_green))
                    );

            // Besides being on the map, the marker is registered in the wrapper layout's marker
            // list.
            gMapFrag.getMapWrapperLayout().addMarkerToMarkelList(marker);

            // center camera
            gMapFrag.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(position.getLatLng(), 15), 1000, null);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // infalte
        inflater.inflate(R.menu.map_sms, menu);

        // realtime
        MenuItem item = menu.findItem(R.id.realtime).setVisible(
                Configuration.getBoolean(getActivity(), "pref_permission_realtime", false)
        );

        // showAsAction
        if (Configuration.getBoolean(getActivity(), "pref_fullscreen", false)) {
            // In fullscreen mode the realtime item, when visible, is moved into the overflow menu.
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_NEVER);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // handle item selection
        switch (item.getItemId()) {

            // Opens the realtime map for just this unit, passed as a one-element "unit_list".
            case (R.id.realtime):
                ArrayList<Unit> units = new ArrayList<Unit>();
                units.add(unit);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("unit_list", units);
                Intent intent = new Intent(getActivity(), MapRealtimeActivity.class);
                intent.putExtras(bundle);
                AppState.startActivity(this, intent);
                break;

            case (R.id.layer):

                // layer data
                ArrayList<MenuItemGroup> groups = new ArrayList<MenuItemGroup>();
                MenuItemGroup group = new MenuItemGroup();
                // The code 37 handler uses which directly as a map type, so these items carry the
                // GoogleMap map type constants.
                group.addItem(new eu.melrito.model.MenuItem(R.drawable.menu_map_standard, getString(R.string.layer_map), GoogleMap.MAP_TYPE_NORMAL, true));
                group.addItem(new eu.melrito.model.MenuItem(R.drawable.menu_map_satellite, getString(R.string.layer_satelite), GoogleMap.MAP_TYPE_SATELLITE, true));
                group.addItem(new eu.melrito.model.MenuItem(R.drawable.menu_map_hybrid, getString(R.string.layer_hybrid), GoogleMap.MAP_TYPE_HYBRID, true));
                groups.add(group);

                // dialog
                MenuDialog.newInstance(37, groups, this)
                        .show(getFragmentManager(), String.valueOf(37));
                break;


            // default
            default:
                return super.onOptionsItemSelected(item);
        }

        // Handled items return true; all others go to the superclass.
        return true;
    }


    @Override
    public void onDetach() {
        // cancel(true) interrupts a poll that is sleeping, and both polling loops check
        // isCancelled before the next request, so the background work stops soon after detach.
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        super.onDetach();
    }


    private void showTryAgainDialog() {

        // Code 2 brings the button press back to dialogOnBtnClickListener.
        ConfirmDialog.newInstance(2, getString(R.string.error_occured_loading_title), getString(R.string.error_msg), this)
                .show(getFragmentManager(), String.valueOf(2));
    }
    
    @Override
    public void dialogOnBtnClickListener(int code, DialogFragment dialog, int which) {

        // The dialog is dismissed first, for every code.
        dialog.dismiss();

        switch (code) {

            // retry - zkusim ulohu spustit znovu
            case (2):
                if (which == Dialog.BUTTON_POSITIVE) {

                    // zastavim, aby nespoustel cykly na pozadi
                    if (task != null) {
                        // The old task is cancelled before a new one replaces it, so only one task
                        // polls the server at a time.
                        task.cancel(true);
                    }
                    // init new task
                    task = new SmsLocalizationTask(this, groupId);
                    // execute task
                    task.execute();
                } else {

                    // zastavim, aby nespoustel cykly na pozadi
                    if (task != null) {
                        task.cancel(true);
                    }
                    // Declining cancels any task and closes the screen.
                    getActivity().finish();
                }
                break;


            // LAYER
            case (37):
                // The chosen type is saved under "map.type.new" and applied to the map at once.
                Configuration.set(getActivity(), "map.type.new", which);
                gMapFrag.getMap().setMapType(which);
                break;

        }
    }


    /**
     * Sends the localization SMS, waits for its state and then polls for the new unit location.
     */
    private class SmsLocalizationTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Server time of sending, taken from the first reply element. It stays null if the send
         * fails before that read, which makes doInBackground return false.
         */
        private Integer timeSent;
        /**
         * SMS id from the second reply element, sent as "q" in the state polls.
         */
        private Integer smsId;
        /**
         * State shared with onProgressUpdate. 1 and 2 mean keep waiting, 3 or 4 move on to
         * location polling, and 5 stops with the error toast.
         */
        private int progress;

        /**
         * Latest location reply; polling ends once its time is at least timeSent.
         */
        private LastPosition lastPosition;
        private SmsLocalizationFragment fragment;
        private String groupId;

        public SmsLocalizationTask(SmsLocalizationFragment fragment, String groupId) {
            this.fragment = fragment;
            this.groupId = groupId;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // zamknu aktualni orientaci
            if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                // Orientation is locked to its current value while the task runs and reset to
                // unspecified in onPostExecute.
                getActivity().setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                getActivity().setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }


        @Override
        protected Boolean doInBackground(Void... voids) {

            boolean result = false;

            // poslat sms
            sentLocalizationSms();

            // A failed send skips all polling and returns false, which leads to the retry dialog.
            if (timeSent != null) {
                result = true;

                // progress
                progress = 1;
                publishProgress();

                // ceka na stav sms
                checkSmsState();

                // progress
                publishProgress();

                // ceka na zjisteni polohy zarizeni
                if (progress != 5) {
                    // State 5 skips location polling; notifyActivityTaskCompleted then takes the
                    // error path.
                    getLocation();
                }

            }

            return result;
        }


        @Override
        protected void onPostExecute(Boolean result) {

            // Nothing is done, not even the orientation reset, when the fragment no longer has an
            // activity.
            if (fragment != null && fragment.getActivity() != null) {

                // Zpatky na SCREEN_ORIENTATION_UNSPECIFIED
                getActivity().setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                // vysledek
                if (result)
                    notifyActivityTaskCompleted();
                // show try again dialog
                else showTryAgainDialog();
            }
        }


        private void sentLocalizationSms() {

            // url
            String url = RequestData.prepareUrl("/cnt/mobile/smsLocalization", true);

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("d", unit.getId().toString()));

            try {
                // get json formated data
                HttpResponse response = RequestData.getInstance().post(url, nameValuePairs);
                JSONArray jsonArray = Json.parseJSONArray(response);
                // The reply is [timeSent, smsId].
                timeSent = jsonArray.getInt(0);
                smsId = jsonArray.getInt(1);

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ServerErrorException e) {
                e.printStackTrace();
            }
        }


        private void checkSmsState() {

            // Starts at 1 so the dialog shows the waiting-to-send text before the first state
            // reply.
            progress = 1;
            publishProgress();

            // url
            String url = RequestData.prepareUrl("/cnt/mobile/smsState", true);

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // grupa id
            nameValuePairs.add(new BasicNameValuePair("c", groupId));
            // id smsky
            nameValuePairs.add(new BasicNameValuePair("q", String.valueOf(smsId)));

            // Loops until the server reports a state of 3 or more, or the task is cancelled. A
            // failed request keeps the previous state and is tried again after the wait.
            while (!isCancelled() && progress < 3) {

                try {
                    // get json formated data
                    HttpResponse response = RequestData.getInstance().post(url, nameValuePairs);
                    progress = Json.parseJSONArray(response).getInt(0);
                    // progress
                    publishProgress();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                } catch (ServerErrorException e) {
                    e.printStackTrace();
                }

                // check progress
                if ((progress != 3) && (progress != 4)) {
                    // No wait after 3 or 4, so location polling starts at once; e.g. replies 1, 2,
                    // 2, 3 give three 5-second waits before the loop ends. A state of 5 still
                    // waits once before the loop exits. An interrupt from cancel(true) ends a wait
                    // early, and the loop condition then sees isCancelled.
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }


        private void getLocation() {

            // url
            String url = RequestData.prepareUrl("/cnt/mobile/unitLocation", true);

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // grupa id
            nameValuePairs.add(new BasicNameValuePair("c", groupId));
            // id zarizeni
            nameValuePairs.add(new BasicNameValuePair("d", unit.getId().toString()));
            // cas sms
            nameValuePairs.add(new BasicNameValuePair("e", timeSent.toString()));

            // Repeats until a location at or after the send time arrives or the task is cancelled.
            // E.g. with timeSent 1000, a reply timed 990 waits 5 s and retries, while one timed
            // 1005 ends the loop.
            while (!isCancelled() && (lastPosition == null || lastPosition.getTime() < timeSent)) {

                try {
                    // get json formated data
                    HttpResponse response = RequestData.getInstance().post(url, nameValuePairs);
                    // cas, lat, lng, adresa
                    JSONArray jsonArray = Json.parseJSONArray(response);
                    // The reply layout is [time, lat, lng, address]; a failed request keeps the
                    // previous lastPosition.
                    Integer time = jsonArray.getInt(0);
                    Double lat = jsonArray.getDouble(1);
                    Double lng = jsonArray.getDouble(2);
                    String address = jsonArray.getString(3);

                    // lastPosition
                    lastPosition = new LastPosition(time, lat, lng, address);

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ServerErrorException e) {
                    e.printStackTrace();
                }


                // check lokace o kterou jsem zadal
                if (lastPosition == null || lastPosition.getTime() < timeSent) {
                    // prisla stara data, tedy jeste jsem nedostal pozadovane -> sleep
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                    }
                }
            }

            Log.d("ta", "shgsdhg");
        }


        @Override
        protected void onProgressUpdate(Void... values) {

            String msg;

            // Runs on the UI thread after each publishProgress; state 5 or any other value leaves
            // the message unchanged.
            switch (progress) {
                case 1:
                    msg = getString(R.string.sms_waiting_to_sent);
                    updateMessage(msg);
                    break;
                case 2:
                    msg = getString(R.string.sms_waiting_for_reply);
                    updateMessage(msg);
                    break;
                case 3:
                case 4:
                    msg = getString(R.string.sms_waiting_for_location);
                    updateMessage(msg);
                    break;
            }
        }


        /**
         * zmena textu v dialogu
         *
         * @param msg
         */
        private void updateMessage(String msg) {

            if (fragment != null) {

                FragmentManager fm = fragment.getFragmentManager();

                if (fm != null) {

                    // Looks up the progress dialog opened with tag 1 in onCreate; the message is
                    // left alone when the manager, the fragment or its Dialog is missing.
                    DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(String.valueOf(1));

                    if (dialog != null && dialog.getDialog() != null) {

                        ProgressDialog pDialog = ((ProgressDialog) dialog.getDialog());
                        pDialog.setMessage(msg);
                    }
                }
            }
        }


        private void notifyActivityTaskCompleted() {

            if (fragment != null) {
                // State 5 ends on the error toast even though doInBackground returned true;
                // otherwise lastPosition is handed to the fragment to be drawn.
                if (progress == 5) {
                    fragment.onTaskErrorCompleted();
                } else {
                    fragment.onTaskCompleted(lastPosition);
                }
            }
        }
    }

}
