/*
 * Lists the services of one unit and lets the user confirm or delete them through one server
 * endpoint. onCreate takes the unit from the activity intent. onStart then either requests the
 * list, when the inherited _onCreate flag is set, or rebinds the retained serviceList. Request
 * codes 1 (load), 2 (confirm) and 3 (delete) all end in onDownloadDataListener, which replaces the
 * whole list with the returned services, and onTryAgain resends by code using the stored
 * selection. showEditDialog records the chosen row and opens ServiceDialog. The dialog's button
 * callback parses the entered odometer value and confirms.
 */
package eu.melrito.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cz.solledor.nil.BaseFragment;

import eu.melrito.dialog.ServiceDialog;
import eu.melrito.model.Service;
import eu.melrito.model.ServiceList;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.RequestData;
import eu.melrito.widget.ServiceAdapter;

import java.util.ArrayList;
import java.util.List;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ServiceFragment extends BaseFragment {

    private Unit unit;
    private ServiceList serviceList;
    private ListView serviceListView;
    /**
     * Last service sent for confirm or delete, kept so onTryAgain can resend the same request.
     */
    private Service selectedService;
    /**
     * Row index stored by showEditDialog and read back when the dialog's button is pressed.
     */
    private int selectedServiceIndex;
    /**
     * Value from the last confirmation, resent unchanged on retry.
     */
    private int currentServiceValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUnit();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keeps this fragment and its serviceList across configuration changes; onStart then only
        // rebinds the adapter instead of reloading.
        setRetainInstance(true);

        View rootView = inflater.inflate(R.layout.fragment_service, container, false);
        serviceListView = (ListView) rootView.findViewById(R.id.service_listView);

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();

        if (this._onCreate) {
            init();
        } else {
            showService();
        }
    }

    private void loadUnit() {
        // The guard keeps an already held unit instead of reading the intent again.
        if (unit == null)
            unit = getActivity().getIntent().getExtras().getParcelable("unit");
    }


    private void init() {

        // Created before the request, so onDownloadDataListener always has a list to clear.
        serviceList = new ServiceList(getActivity(), unit);

        // params
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("d", unit.getId().toString()));
        // url
        String url = RequestData.prepareUrl("/cnt/mobile/serviceList", true);
        // post
        executeRequestAsyncJsonArray(url, params, 1);
    }

    public void confirmService(Service selectedService, Integer serviceValue) {

        this.selectedService = selectedService;
        this.currentServiceValue = serviceValue;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("d", unit.getId().toString()));
        params.add(new BasicNameValuePair("s_b", selectedService.getId().toString()));
        // s_a is "0" here and "1" in deleteService; it is the only field that tells the two
        // requests on this endpoint apart.
        params.add(new BasicNameValuePair("s_a", "0"));
        // Only type 0 services carry the entered value in s_c; other types are confirmed without
        // it.
        if (selectedService.getType() == 0)
            params.add(new BasicNameValuePair("s_c", serviceValue.toString()));

        // url
        String url = RequestData.prepareUrl("/cnt/mobile/serviceList", true);

        // post
        executeRequestAsyncJsonArray(url, params, 2);

    }

    public void deleteService(Service selectedService) {

        this.selectedService = selectedService;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("d", unit.getId().toString()));
        params.add(new BasicNameValuePair("s_b", selectedService.getId().toString()));
        params.add(new BasicNameValuePair("s_a", "1"));

        // url
        String url = RequestData.prepareUrl("/cnt/mobile/serviceList", true);

        // post
        executeRequestAsyncJsonArray(url, params, 3);

    }

    @Override
    public void onDownloadDataListener(Object result, HttpResponse response, int requestCode) {
        super.onDownloadDataListener(result, response, requestCode);

        // Every response, whatever its request code, is read as the full service list; each
        // element is itself an array that Service parses.
        serviceList.clear();
        int count = ((JSONArray) result).length();
        for (int i = 0; i < count; i++) {
            try {
                JSONArray serviceJsonArray = ((JSONArray) result).getJSONArray(i);
                Service service = new Service(serviceJsonArray);
                serviceList.addService(service);
            } catch (
                    JSONException e
                    ) {
                e.printStackTrace();
                // A malformed entry stops parsing, so only the services before it are listed.
                break;
            }
        }
        showService();
    }


    @Override
    public void onTryAgain(int requestCode) {
        // Codes match those passed to executeRequestAsyncJsonArray; unknown codes do nothing.
        switch (requestCode) {
            case 1:
                init();
                break;
            case 2:
                // zkusim podruhe vystaveni potvrzeni servisu
                confirmService(selectedService, currentServiceValue);
                break;
            case 3:
                // zkusim podruhe smazani potvrzeni servisu
                deleteService(selectedService);
                break;
        }
    }

    private void showService() {
        // A new adapter is built on each call, so the list view always reflects serviceList as it
        // is now.
        serviceListView.setAdapter(new ServiceAdapter(this, R.id.service_listView, serviceList));
    }

    public void showEditDialog(int position) {

        selectedServiceIndex = position;
        // The unit's last recorded total distance becomes the dialog's starting value.
        String currentTotalDistance = this.unit.getLastMeter().totalDistance.toString();
        DialogFragment dialog = ServiceDialog.newInstance(currentTotalDistance, this);
        // Tag 32 names this dialog in the fragment manager.
        dialog.show(getFragmentManager(), String.valueOf(32));
    }

    @Override
    public void dialogOnBtnClickListener(int dialogId, DialogFragment dialog, int which) {
        Dialog alertDialog = dialog.getDialog();
        EditText valueET = (EditText) alertDialog.findViewById(R.id.service_entered_odometer_value);
        String value = valueET.getText().toString();
        // An empty or non-numeric value is only accepted for services that do not send it. The
        // index set in showEditDialog selects the service.
        Service service = serviceList.getService(selectedServiceIndex);
        // E.g. "12500" confirms with 12500. "abc" on a type 0 service returns early with the
        // dialog still open, and on any other type confirms with 0.
        Integer serviceValue;
        try {
            serviceValue = Integer.valueOf(value);
        } catch (NumberFormatException e) {
            if (service.getType() == 0)
                return;
            serviceValue = 0;
        }
        confirmService(service, serviceValue);
        dialog.dismiss();
    }
}
