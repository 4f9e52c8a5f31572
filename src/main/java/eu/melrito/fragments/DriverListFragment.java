/*
 * Lets the user pick a driver for the current unit from a searchable list and returns the choice
 * to the calling activity. The name passed in as "driverName" marks the entry to preselect. The
 * list is fetched for AppState's current unit and parsed into entries pairing a driver's id with
 * their name. The OK button returns the chosen name and id with RESULT_OK and finishes the
 * activity.
 */
package eu.melrito.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;

import cz.solledor.nil.App;
import cz.solledor.nil.BaseListFragment;

import eu.melrito.model.Searchable;
import eu.melrito.util.AppState;
import eu.melrito.util.RequestData;
import eu.melrito.widget.ListFragmentAdapter;
import eu.shared.Util.StringUtil;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DriverListFragment extends BaseListFragment {

    /**
     * parseDriverList compares each downloaded name against this without regard to case. If the
     * intent has no "driverName" extra, this becomes null, equalsIgnoreCase(null) is false, and
     * nothing is preselected.
     */
    private String currentDriverName = "";
    /**
     * Stays -1 when no downloaded name matches, and is passed to the adapter as the selection.
     */
    private int selectedDriverId = -1;
    private ArrayList<Entry<Integer, Searchable>> driverList;
    private ListFragmentAdapter adapter;
    private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (adapter != null) {
                adapter.getFilter().filter(s);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentDriverName = getActivity().getIntent().getStringExtra("driverName");
        // Set in onCreate so the layout id is in place before onCreateView calls the base
        // onCreateView.
        setLayoutId(R.layout.fragment_driver_list);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        EditText searchBox = (EditText) view.findViewById(R.id.searchbox);
        searchBox.addTextChangedListener(filterTextWatcher);
        view.findViewById(R.id.ok_button).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                onPositiveButtonClick();
            }
        });

        // If this instance already built an adapter from an earlier download, the new view reuses
        // it and no request is sent.
        if (adapter == null) {
            downloadDriverList();
        }
        return view;
    }

    private void downloadDriverList() {
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        // Sends the current unit's id in "d" and a fixed "l[]" value. Only the first element of
        // the response is read as the driver list.
        nameValuePair.add(new BasicNameValuePair("d", AppState.getActualUnit().getId().toString()));
        nameValuePair.add(new BasicNameValuePair("l[]", String.valueOf(5)));
        String url = RequestData.prepareUrl("/cnt/mobile/unitInfo", true);
        executeRequestAsyncJsonArray(url, nameValuePair, 1);
    }

    @Override
    public void onDownloadDataListener(Object data, HttpResponse httpUriResponse, int requestId) {
        parseDriverList((JSONArray) data);
        adapter = new ListFragmentAdapter(App.getContext(),
                driverList, selectedDriverId);
        setListAdapter(adapter);
    }

    private void parseDriverList(JSONArray result) {
        try {
            // Each row is [id, name]. For example, [[[7,"Ann"],[9,"Bob"]]] gives two entries, and
            // with currentDriverName "bob" selectedDriverId becomes 9.
            JSONArray data = result.getJSONArray(0);
            int length = data.length();
            driverList = new ArrayList<Entry<Integer, Searchable>>();
            for (int i = 0; i < length; i++) {
                JSONArray user = data.getJSONArray(i);
                final int userId = user.getInt(0);
                final String userName = user.getString(1);
                driverList.add(new AbstractMap.SimpleEntry<Integer, Searchable>(userId,
                        new Searchable() {

                            @Override
                            public String getText() {
                                return userName;
                            }

                            @Override
                            public String getNormalizedText() {
                                // Recomputed on every call from the captured name: normalized,
                                // then lowercased.
                                return StringUtil.normalize(userName).toLowerCase();
                            }
                        }));
                // If several names match, the last one wins.
                if (userName.equalsIgnoreCase(currentDriverName)) {
                    selectedDriverId = userId;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    void onPositiveButtonClick() {
        // Pressed before the list arrives, OK is ignored so the trip keeps its driver.
        if (adapter == null) {
            return;
        }
        Entry<Integer, Searchable> item = adapter.getSelectedItem();
        String driverName = "";
        int driverId = 0;
        // With nothing selected, the activity still returns RESULT_OK, carrying the name "" and
        // the id 0.
        if (item != null) {
            driverName = item.getValue().getText();
            driverId = item.getKey();
        }
        Intent intent = new Intent();
        intent.putExtra("driverName", driverName);
        intent.putExtra("driverId", driverId);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
