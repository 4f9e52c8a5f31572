/*
 * Shows the group list fetched from the server, with a search box that filters it, and lets the
 * user pick the active group. onCreateView wires the filter watcher and OK button and requests the
 * list only while groupList is empty. The download callback parses the rows into groupList, builds
 * the adapter around the current group's id and scrolls to that group. The OK button stores a
 * newly chosen group in AppState and Configuration, then closes the activity with RESULT_OK.
 */
package eu.melrito.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cz.solledor.nil.BaseListFragment;

import eu.melrito.model.Group;
import eu.melrito.model.Searchable;
import eu.melrito.util.AppState;
import eu.melrito.util.Configuration;
import eu.melrito.util.RequestData;
import eu.melrito.widget.ListFragmentAdapter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;

public class GroupListFragment extends BaseListFragment {

    /**
     * Null until the first download arrives; the filter watcher and onPositiveButtonClick both
     * check for this.
     */
    private ListFragmentAdapter adapter;
    /**
     * Pairs each group id with its Group. Only parseGroupList fills it, and it lives as long as
     * the fragment instance, so a rebuilt view with a non-empty list skips the download.
     */
    private ArrayList<Map.Entry<Integer, Searchable>> groupList = new ArrayList<>();
    /**
     * Row index of the current group in the last response; stays 0 if that group is not in the
     * list.
     */
    private int scrollPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.fragment_group_list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        EditText searchBox = (EditText) rootView.findViewById(R.id.searchbox);
        searchBox.addTextChangedListener(filterTextWatcher);

        rootView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPositiveButtonClick();
            }
        });

        // The check avoids a second request when the view is recreated but the fragment still
        // holds its data.
        if (groupList.size() == 0) {
            downloadGroupList();
        }
        return rootView;
    }

    private void downloadGroupList() {
        List<NameValuePair> nameValuePair = new ArrayList<>();
        String url = RequestData.prepareUrl("/cnt/mobile/groupList", true);
        // Request id 1 is handed back to onDownloadDataListener, which does not check it because
        // this is the only request here.
        executeRequestAsyncJsonArray(url, nameValuePair, 1);
    }

    @Override
    public void onDownloadDataListener(Object data, HttpResponse response, int id) {
        super.onDownloadDataListener(data, response, id);
        // The cast relies on the request having been made as a JSON-array request.
        parseGroupList((JSONArray) data);

        adapter = new ListFragmentAdapter(getActivity(), groupList, AppState.getActualGroup().getId());
        setListAdapter(adapter);
        // For example, if the current group's id is in the third row, scrollPosition is 2 and the
        // list opens on that row.
        getListView().setSelection(scrollPosition);
        adapter.notifyDataSetChanged();
    }

    private void parseGroupList(JSONArray groupJsonList) {
        try {
            int length = groupJsonList.length();
            int actualGroupId = AppState.getActualGroup().getId();
            // Each row is an array read as [id, name], e.g. [5, "Trucks"] gives a Group with id 5
            // named Trucks.
            for (int i = 0; i < length; i++) {
                JSONArray row = groupJsonList.getJSONArray(i);
                int groupId = row.getInt(0);
                // If the same id appears twice, the later index wins.
                if (groupId == actualGroupId) {
                    scrollPosition = i;
                }

                Group group = new Group();
                group.setId(groupId);
                group.setName(row.getString(1));
                groupList.add(new AbstractMap.SimpleEntry<Integer, Searchable>(groupId, group));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onPositiveButtonClick() {
        // The list may not be loaded yet when the button is pressed
        Map.Entry<Integer, Searchable> item = adapter != null ? adapter.getSelectedItem() : null;
        if (item != null) {
            int groupId = item.getKey();
            String groupName = item.getValue().getText();
            Group selectedGroup = new Group();
            selectedGroup.setName(groupName);
            selectedGroup.setId(groupId);

            // A new group is stored only when it differs from the current one, so picking the
            // current group just closes the screen.
            if (!selectedGroup.getId().equals(AppState.getActualGroup().getId())) {
                AppState.setActualGroup(selectedGroup, true);
                Configuration.rememberGroup(getActivity(), selectedGroup);
            }
        }

        // The result is RESULT_OK even when nothing was selected or changed.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    private TextWatcher filterTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text typed before the data arrives is ignored, and it is not applied when the
            // adapter is created later.
            if (adapter != null) {
                adapter.getFilter().filter(s);
            }
        }
    };
}
