/*
 * Lists the action buttons of the current unit: it downloads them on create, then polls the server
 * every 15 seconds for state changes, and lets the user send an action through a menu dialog.
 * Every request goes through BaseListFragment's executeRequestAsyncJsonArray with a request id, 1
 * for the full list and 2 for updates. onDownloadDataListener dispatches on that id: id 1 builds
 * buttonList and the adapter and starts the timer, while id 2 patches states in place. A list
 * click stores currentButton and opens MenuDialog with id 38, whose choice returns in
 * dialogOnBtnClickListener and is sent to the server. onPause stops the timer and nulls its
 * handler, which onResume takes as the sign to restart it.
 */
package eu.melrito.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cz.solledor.nil.BaseListFragment;

import eu.melrito.dialog.MenuDialog;
import eu.melrito.model.ActionButton;
import eu.melrito.model.MenuItem;
import eu.melrito.model.MenuItemGroup;
import eu.melrito.util.AppState;
import eu.melrito.util.RequestData;

import java.util.ArrayList;
import java.util.List;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Action Button List fragment.
 */
public class ActionButtonListFragmentFragment extends BaseListFragment {

    /*
    ** Fields
    */
    private ArrayList<ActionButton> buttonList;
    /**
     * Created only when the first id 1 response arrives; until then it is null.
     */
    private ButtonAdapter adapter;

    /**
     * The button last tapped. updateActionButtonList(int) sends its id, so onListItemClick must
     * set it before a menu choice arrives.
     */
    private ActionButton currentButton;

    // Semaphore for big amount of clicks
    private int semaphore = 0;

    // Implemented timer
    Handler timerHandler = new Handler();
    /**
     * Each run sends an update request and then reschedules itself 15000 ms later through the
     * timerHandler field. Polling therefore repeats until onPause removes the callback.
     */
    Runnable timerRunnable = new Runnable() {
        public void run() {
            updateActionButtonList();
            timerHandler.postDelayed(timerRunnable, 15000);
        }
    };

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Download button list
        downloadButtonList();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        // A non-null handler means the timer was never stopped; on the first resume, the id 1
        // response starts it instead. After onPause has set the handler to null, a new one is made
        // here and polling restarts.
        if (timerHandler == null) {
            timerHandler = new Handler();
            timerHandler.postDelayed(timerRunnable, 15000);
        }
    }

    /**
     * Downloads button list.
     */
    private void downloadButtonList() {

        // Create request parameter
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        // The id of AppState's actual unit goes as parameter d. Every request in this class sends
        // it.
        nameValuePair.add(new BasicNameValuePair("d", AppState.getActualUnit().getId().toString()));

        String url = RequestData.prepareUrl("/cnt/mobile/actionButtonList", true);
        // Request id 1 routes the response to the full-list branch of onDownloadDataListener.
        executeRequestAsyncJsonArray(url, nameValuePair, 1);
    }

    /*
     * (non-Javadoc)
     *
     * @see cz.solledor.nil.BaseListFragment#onDownloadDataListener (java.lang.Object,
     * org.apache.http.HttpResponse, int)
     */
    @Override
    public void onDownloadDataListener(Object data, HttpResponse response, int id) {

        // Check semaphore
        if (semaphore == 0) {

            // Increase
            semaphore++;

            // Resolve data
            switch (id) {

            // Download button list
                case 1:
                    // A response is handled only while semaphore is 0, and semaphore is back at 0
                    // on return, so a nested call made during handling is ignored. For id 1, a
                    // fresh list replaces buttonList, a new adapter is set, and polling starts 15
                    // s later.
                    parseButtonList((JSONArray) data);
                    adapter = new ButtonAdapter(getActivity(), buttonList);
                    setListAdapter(adapter);
                    timerHandler.postDelayed(timerRunnable, 15000);
                    break;
                case 2:
                    // Changes only the state of buttons already in buttonList; ids that are not
                    // found are ignored.
                    updateButtonList((JSONArray) data);
                    break;
                default:
                    break;
            }
            // Runs for every id, including unknown ones that reach default. It needs adapter to
            // have been created by an earlier id 1 response.
            adapter.notifyDataSetChanged();
            // Decrease
            semaphore--;
        }
    }

    /**
     * Get json array of button list and parse it.
     *
     * @param data JSONArray
     */
    private void parseButtonList(JSONArray data) {

        int size = data.length();

        try {
            buttonList = new ArrayList<ActionButton>();
            for (int i = 0; i < size; i++) {
                // Each element is itself a JSONArray and is handed whole to the ActionButton
                // constructor. A JSONException stops the loop, so buttonList keeps only the
                // buttons parsed before the bad element.
                buttonList.add(new ActionButton(data.getJSONArray(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Update button list.
     *
     * @param data JSONArray
     */
    private void updateButtonList(JSONArray data) {

        int size = data.length();

        try {
            for (int i = 0; i < size; i++) {
                // Index 0 of each update entry is the button id and index 1 the new state. Only
                // the first button with a matching id receives the state.
                JSONArray btn = data.getJSONArray(i);

                // Get id
                int btnId = btn.getInt(0);

                // Find button and update state
                for (ActionButton button : buttonList) {
                    if (button.getId() == btnId) {
                        button.setState(btn.getInt(1));
                        break;
                    }
                }
            }

        } catch (JSONException e) {
            // A bad entry stops the rest of the update; states already set stay as they are.
            e.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.ListFragment#onListItemClick(android.widget.ListView,
     * android.view.View, int, long)
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        super.onListItemClick(l, v, position, id);

        // Save action button
        currentButton = buttonList.get(position);

        // Create menu list dialog
        ArrayList<MenuItemGroup> menuList = new ArrayList<MenuItemGroup>();
        MenuItemGroup menuGroup = new MenuItemGroup();
        menuList.add(menuGroup);

        // State 1 offers one item, with code 1; any other state offers two items, with codes 3 and
        // 2.
        if (currentButton.getState() == 1) {
            // Activate
            menuGroup.addItem(new MenuItem(R.drawable.menu_buttons_activate, getString(R.string.menu_buttons_activate), 1, true));
        } else {
            // Reset activate
            menuGroup.addItem(new MenuItem(R.drawable.menu_buttons_reset_active, getString(R.string.menu_buttons_reset_activate), 3, true));
            // Reset
            menuGroup.addItem(new MenuItem(R.drawable.menu_buttons_reset, getString(R.string.menu_buttons_reset), 2, true));
        }

        // Init dialog
        MenuDialog dialog = MenuDialog.newInstance(38, menuList, this);
        // Dialog id 38 also serves as the fragment tag. Passing this fragment as listener routes
        // the selection back to dialogOnBtnClickListener.
        dialog.show(getFragmentManager(), String.valueOf(38));
    }

    /*
     * (non-Javadoc)
     *
     * @see cz.solledor.nil.BaseListFragment#dialogOnBtnClickListener(int ,
     * android.support.v4.app.DialogFragment, int)
     */
    @Override
    public void dialogOnBtnClickListener(int dialogId, DialogFragment dialog, int which) {

        // Sends the which value as the action for currentButton without looking at dialogId, then
        // dismisses the dialog.
        super.dialogOnBtnClickListener(dialogId, dialog, which);

        // Send selected action to server
        updateActionButtonList(which);

        // Dismiss dialog
        dialog.dismiss();
    }

    /**
     * Send selected action to server.
     */
    private void updateActionButtonList(int action) {

        // Create request parameter
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        nameValuePair.add(new BasicNameValuePair("d", AppState.getActualUnit().getId().toString()));
        // h carries the tapped button's id and s the chosen action. The reply comes back under id
        // 2 and updates states just as a poll does.
        nameValuePair.add(new BasicNameValuePair("h", String.valueOf(currentButton.getId())));
        nameValuePair.add(new BasicNameValuePair("s", String.valueOf(action)));

        String url = RequestData.prepareUrl("/cnt/mobile/updateActionButtonList", true);
        executeRequestAsyncJsonArray(url, nameValuePair, 2);
    }

    /**
     * Update action button list
     */
    private void updateActionButtonList() {

        // Create request parameter
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        nameValuePair.add(new BasicNameValuePair("d", AppState.getActualUnit().getId().toString()));

        String url = RequestData.prepareUrl("/cnt/mobile/updateActionButtonList", true);
        // Uses the same endpoint as the action request but sends no h or s, and passes an extra
        // false to the request helper. The reply is also handled as id 2.
        executeRequestAsyncJsonArray(url, nameValuePair, 2, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onPause()
     */
    @Override
    public void onPause() {

        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        // A null handler marks the timer as stopped; onResume checks for this to create a new
        // handler and resume polling.
        timerHandler = null;

        super.onPause();
    }

    /**
     * Adapter displaying the list of action buttons
     */
    private class ButtonAdapter extends BaseAdapter {

        /*
        ** Fields
        */
        private Context context;
        /**
         * Holds the same list instance it was given, so states changed by updateButtonList appear
         * after notifyDataSetChanged. A new buttonList from a later id 1 response comes with a new
         * adapter.
         */
        private ArrayList<ActionButton> items;

        /**
         * Constructor receiving the adapter context and the action button item list.
         *
         * @param context The context of the adapter
         * @param items The action button items
         */
        public ButtonAdapter(Context context, ArrayList<ActionButton> items) {
            super();
            this.context = context;
            this.items = items;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            return items.size();
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public ActionButton getItem(int i) {
            return items.get(i);
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            // Inflate a new view unless one can be reused
            if (convertView == null) {
                // A recycled row is reused as is; a new one is inflated only when none is offered.
                convertView = LayoutInflater.from(context).inflate(R.layout.component_action_button, viewGroup, false);
            }

            // Bind action button data
            ActionButton button = getItem(i);
            ((TextView) convertView.findViewById(R.id.text)).setText(button.getName());
            ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(button.getIcon());
            // Both colors come from the ActionButton and are set again on every bind, so a
            // recycled row shows the current button's colors.
            convertView.findViewById(R.id.background).setBackgroundColor(button.getBackgroundColor());
            convertView.findViewById(R.id.border).setBackgroundColor(button.getBorderColor());

            // Visibility is set in both branches because a recycled row keeps whatever
            // progress-bar visibility it had before.
            if (button.showProgress()) {
                // Set progressBar visible
                convertView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            } else {
                // Hide progressBar
                convertView.findViewById(R.id.progressBar).setVisibility(View.GONE);
            }

            return convertView;
        }
    }

}
