/*
 * Lets the user enter an odometer reading for a unit at the time of its last position, and posts
 * it to the server. In onCreate, load reads the unit, that time and a service flag from the
 * activity's intent extras. Only after that does onCreateView inflate the form and init fill it,
 * so this lifecycle order matters. save builds the form values and posts them. The JSON array that
 * comes back through onDownloadDataListener is treated as a list of error messages: a non-empty
 * one is shown in the error box, and an empty one closes the activity with RESULT_OK.
 */
package eu.melrito.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import cz.solledor.nil.BaseFragment;

import eu.melrito.model.unit.Unit;
import eu.melrito.util.Formater;
import eu.melrito.util.RequestData;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fragment for odometer value entry
 */
public class OdometerFragment extends BaseFragment {

    /**
     * Set from the "unit_servis" extra being 1; it decides both whether the service row is visible
     * and whether the "o_f" field is sent.
     */
    private boolean hasServis;
    /**
     * Unix time in seconds of the unit's last position; it is shown in the form and is the base of
     * the submitted timestamp.
     */
    private Integer time;
    private Unit unit;
    private View rootView;
    /**
     * Last server response; a non-null, non-empty array means the save failed with those messages.
     */
    private JSONArray data;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        load();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // init, the button lookup and showErrors all search this view, so it must be assigned
        // before init runs.
        rootView = inflater.inflate(R.layout.fragment_odometer, container, false);
        init();

        // butons
        rootView.findViewById(R.id.saveBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save();
                    }
                }
        );

        // When the unit has no service flag the whole row is removed from the layout, and
        // getFormValues then skips its checkbox.
        TableRow tableRowServis = (TableRow) rootView.findViewById(R.id.TableRowServis);
        if (hasServis) {
            tableRowServis.setVisibility(View.VISIBLE);
        } else {
            tableRowServis.setVisibility(View.GONE);
        }

        return rootView;
    }


    /**
     * Returns true and fills the error text when data holds messages; every message except the
     * last is followed by two line breaks, e.g. ["a", "b"] gives "a", an empty line, then "b". In
     * that case it also dismisses dialog 1. With no data, as on first display, it only hides the
     * box.
     */
    private boolean showErrors() {
        boolean isError = false;
        if (data != null && data.length() > 0) {

            isError = true;

            rootView.findViewById(R.id.errors_box).setVisibility(View.VISIBLE);

            TextView errors = (TextView) rootView.findViewById(R.id.errors);

            errors.setText("");
            for (int i = 0; i < data.length(); i++) {

                try {
                    if (i == data.length() - 1)
                        errors.append(data.getString(i));
                    else {
                        errors.append(data.getString(i) + "\n");
                        errors.append("\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            myDismissDialog(1);
        } else {
            rootView.findViewById(R.id.errors_box).setVisibility(View.GONE);
        }
        return isError;
    }


    private void load() {

        // ziskam predane zarizeni z activity
        Bundle bundle = getActivity().getIntent().getExtras();
        // Requires the launching intent to carry extras with these keys.
        unit = bundle.getParcelable("unit");
        // Bundle.getInt returns 0 when the key is absent, and so does the service check below.
        time = bundle.getInt("last_position_time");

        hasServis = bundle.getInt("unit_servis") == 1;
    }


    private void init() {

        showErrors();


        // date
        TextView date = (TextView) rootView.findViewById(R.id.time);
        // Formatted in the unit's own timezone rather than the device's.
        date.setText(Formater.time(time, Formater.getFormat(getActivity(), Formater.DATE_TIME_SECOND), unit.getSetting().timezone));

        // servis
        CheckBox servis = (CheckBox) rootView.findViewById(R.id.servis);
        // The service checkbox always starts unchecked.
        if (hasServis) {
            boolean serviceIsChecked = false;
            servis.setChecked(serviceIsChecked);
        }

        // read only
        if (!unit.hasPermission(131072)) {
            // Without this permission the validation and odometer warning rows are hidden;
            // getFormValues still reads the validation checkbox.
            TableRow row = (TableRow) rootView.findViewById(R.id.tableRowValidation);
            row.setVisibility(View.GONE);

            row = (TableRow) rootView.findViewById(R.id.TableRowOdometerWarning);
            row.setVisibility(View.GONE);
        }

    }


    private List<NameValuePair> getFormValues() {

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        // obj id
        String objId = unit.getId().toString();
        nameValuePairs.add(new BasicNameValuePair("o_b", objId));

        // datum cas od - fetchnu si timezone zarizeni pro tento cas
        long now = (long) time * 1000;
        // Turns the UTC position time into the unit's local wall-clock seconds plus one. getOffset
        // takes and returns milliseconds, hence now = time * 1000 and the division by 1000. E.g.
        // time 1000 in a zone at +1 hour gives 1000 + 1 + 3600 = 4601.
        long timeOdo = ((time + 1) + (long) ((TimeZone.getTimeZone(unit.getSetting().timezone).getOffset(now)) / 1000));
        String timeOdoString = String.valueOf(timeOdo);
        nameValuePairs.add(new BasicNameValuePair("o_e", timeOdoString));

        // hodnota
        EditText valueET = (EditText) rootView.findViewById(R.id.odometerValue);
        String value = valueET.getText().toString();
        // Sent exactly as typed, with no local check of the number.
        nameValuePairs.add(new BasicNameValuePair("o_c", value));

        // checkbox validating
        CheckBox validating = (CheckBox) rootView.findViewById(R.id.validating);
        value = (validating.isChecked()) ? "1" : "0";
        nameValuePairs.add(new BasicNameValuePair("o_d", value));

        // servis
        if (hasServis) {
            CheckBox servis = (CheckBox) rootView.findViewById(R.id.servis);
            value = (servis.isChecked()) ? "1" : "0";
            // Only added when the service row is shown.
            nameValuePairs.add(new BasicNameValuePair("o_f", value));
        }

        return nameValuePairs;
    }


    /**
     * Codes 2 and 15 are retry prompts. Positive closes the prompt and calls save again, which
     * rereads the form; negative finishes the activity. Other codes are ignored.
     */
    @Override
    public void dialogOnBtnClickListener(int code, DialogFragment dialog, int which) {

        switch (code) {

            // zkusim to znovu
            case (2):
            case (15):
                if (which == Dialog.BUTTON_POSITIVE) {
                    dialog.dismiss();
                    this.save();
                } else if (which == Dialog.BUTTON_NEGATIVE) {
                    getActivity().finish();
                }
                break;
        }
    }


    /**
     * Posts with request code 1; the reply is handled in onDownloadDataListener.
     */
    public void save() {

        // values
        List<NameValuePair> nameValuePairs = getFormValues();

        // url
        String url = RequestData.prepareUrl("/cnt/mobile/saveOdometer", true);

        // execute request
        executeRequestAsyncJsonArray(url, nameValuePairs, 1);
    }


    @Override
    public void onDownloadDataListener(Object result, HttpResponse response, int requestCode) {

        super.onDownloadDataListener(result, response, requestCode);

        // array of errors
        data = ((JSONArray) result);

        // Success is an empty error array: the caller receives RESULT_OK and this activity closes.
        if (!showErrors()) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

}
