/*
 * Lists the users of the current group, sorted by name, with a search box that filters the list as
 * the user types. onResume downloads the list once, and onDownloadDataListener parses it into User
 * objects, sorts it and hands it to UserAdapter. Each text change goes through filterTextWatcher
 * to UserAdapter's ArrayFilter, which builds the matching subset and swaps it into the adapter's
 * shown list while the full list stays unchanged.
 */
package eu.melrito.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import cz.solledor.nil.BaseListFragment;

import eu.melrito.model.User;
import eu.melrito.util.AppState;
import eu.melrito.util.RequestData;
import eu.shared.Util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NotificationUserFragment extends BaseListFragment {
    private View noDataFoundView;
    /**
     * Null until the first response; that is what keeps onResume from downloading again.
     */
    private ArrayList<User> userList;
    /**
     * Does nothing until the adapter exists, so text typed before the first response is not
     * applied to the list.
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            if (listAdapter != null) {
                ((UserAdapter) listAdapter).getFilter().filter(charSequence);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        setLayoutId(R.layout.fragment_user_list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Each change in the search box is pushed into the adapter filter by filterTextWatcher.
        EditText searchBox = (EditText) view.findViewById(R.id.searchbox);
        searchBox.addTextChangedListener(filterTextWatcher);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userList == null) {
            downloadUserList();
        }
    }

    private void downloadUserList() {
        List<NameValuePair> nameValuePair = new ArrayList<>();
        nameValuePair.add(new BasicNameValuePair("c", AppState.getActualGroup().getId().toString()));

        String url = RequestData.prepareUrl("/cnt/mobile/userList", true);
        // Uses request id 0 with the loading dialog; only the group id "c" is sent, and there is
        // no paging.
        executeRequestAsyncJsonArray(url, nameValuePair, 0, true, this);
    }

    @Override
    public void onDownloadDataListener(Object data, HttpResponse response, int id) {
        super.onDownloadDataListener(data, response, id);
        try {
            // The field is reset before parsing, so a JSON error midway leaves the rows parsed so
            // far. The local JSONArray below shadows the field, which is why rows are added
            // through this.userList.
            userList = new ArrayList<>();
            JSONArray userList = (JSONArray) data;
            int length = userList.length();
            for (int i = 0; i < length; i++) {
                this.userList.add(new User(userList.getJSONArray(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (userList.size() == 0 && noDataFoundView == null) {
            noDataFoundView = LayoutInflater.from(getActivity()).inflate(R.layout.component_no_data_found, listView, false);
            listView.addHeaderView(noDataFoundView);
        } else if (noDataFoundView != null && userList.size() > 0) {
            listView.removeHeaderView(noDataFoundView);
        }

        if (listAdapter == null) {

            // Case-sensitive String order on trimmed names, so "Zoe" sorts before "adam"; sorting
            // runs only when the adapter is first created.
            Collections.sort(userList, new Comparator<User>() {
                @Override
                public int compare(User u1, User u2) {
                    return u1.getName().trim().compareTo(u2.getName().trim());
                }
            });
            setListAdapter(new UserAdapter(userList));
        } else {
            ((UserAdapter) listAdapter).notifyDataSetChanged();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
    }

    public static class NotifHolder {
        public TextView userName;
    }

    /**
     * Keeps the full list in userList and the currently shown subset in showUserList; both start
     * as the same list.
     */
    public class UserAdapter extends BaseAdapter implements Filterable {

        private ArrayList<User> userList;
        private ArrayList<User> showUserList;

        private ArrayFilter filter;


        public UserAdapter(ArrayList<User> userList) {
            this.userList = userList;
            this.showUserList = userList;
        }

        @Override
        public int getCount() {
            return showUserList.size();
        }

        @Override
        public Object getItem(int i) {
            return showUserList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null || view.getTag() == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.component_user, viewGroup, false);
                NotifHolder holder = new NotifHolder();
                holder.userName = (TextView) view.findViewById(R.id.user_name);
                view.setTag(holder);
            }

            User user = (User) getItem(i);
            NotifHolder holder = (NotifHolder) view.getTag();
            holder.userName.setText(user.getName());
            return view;
        }

        @Override
        public Filter getFilter() {
            // Created lazily and reused, so successive queries go through one Filter instance.
            if (filter == null) {
                filter = new ArrayFilter();
            }
            return filter;
        }

        private class ArrayFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                ArrayList<User> searchedList = new ArrayList<User>();
                String needle = StringUtil.normalize(prefix.toString().toLowerCase());

                for (User user : userList) {
                    if (StringUtil.normalize(user.getName().toLowerCase()).contains(needle)) {
                        searchedList.add(user);
                    }
                }
                results.values = searchedList;
                results.count = searchedList.size();

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread; only the shown reference is replaced, so a wider query
                // later searches all users again.
                showUserList = (ArrayList<User>) results.values;
                notifyDataSetChanged();
            }
        }


    }
}
