/*
 * Shows the units of the configured group as an expandable list grouped by branch, with a search
 * box that filters the adapter, and keeps their status current. On resume it either downloads the
 * full list (request 2), which ParseUnitList parses off the UI thread, or reuses the list held in
 * memory or restored from saved state. After that, a status request (id 10) is sent about every 60
 * seconds, and RefreshUnitList merges each answer into the same Unit objects. When an answer holds
 * more entries than it could match, the whole list is reloaded instead. Row clicks open a per-unit
 * menu dialog whose choices start other screens or further requests, and every dialog answer comes
 * back through dialogOnBtnClickListener by dialog id. Status requests are only sent between
 * onResume and onPause, and at most one is outstanding at a time.
 */
package eu.melrito.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.TextView;

import cz.solledor.nil.BaseFragment;
import cz.solledor.nil.BaseFragmentActivity;
import cz.solledor.nil.widget.CheckBox;

import eu.melrito.activity.ActionButtonActivity;
import eu.melrito.activity.CalendarActivity;
import eu.melrito.activity.ContractsActivity;
import eu.melrito.activity.FileActivity;
import eu.melrito.activity.GroupListActivity;
import eu.melrito.activity.MapRealtimeActivity;
import eu.melrito.activity.NotificationActivity;
import eu.melrito.activity.OdometerActivity;
import eu.melrito.activity.ServiceActivity;
import eu.melrito.activity.SmsActivity;
import eu.melrito.activity.TripActivity;
import eu.melrito.activity.UnitInfoActivity;
import eu.melrito.activity.VideoActivity;
import eu.melrito.dialog.ConfirmDialog;
import eu.melrito.dialog.DatePickerDialog;
import eu.melrito.dialog.GroupDialog;
import eu.melrito.dialog.InfoDialog;
import eu.melrito.dialog.MenuDialog;
import eu.melrito.dialog.ProgressDialog;
import eu.melrito.manager.JourneyTypeManager;
import eu.melrito.model.Branch;
import eu.melrito.model.Group;
import eu.melrito.model.JourneyType;
import eu.melrito.model.MenuItemGroup;
import eu.melrito.model.unit.Info;
import eu.melrito.model.unit.MeasuringUnit;
import eu.melrito.model.unit.Option;
import eu.melrito.model.unit.Setting;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.AppState;
import eu.melrito.util.AppUtil;
import eu.melrito.util.Configuration;
import eu.melrito.util.Formater;
import eu.melrito.util.RequestData;
import eu.melrito.util.WearUtil;
import eu.melrito.widget.UnitItemAdapter;
import eu.melrito.widget.UnitItemAdapter.UnitAdapterListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;
import libs.org.json.JSONObject;

import madis.track.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Serves as the list's child-click listener and as the adapter's callback for row, checkbox and
 * quick realtime clicks. Quick realtime clicks are only passed on when the host activity
 * implements HomeFragmentListener.
 */
public class HomeFragment extends BaseFragment implements OnChildClickListener, UnitAdapterListener {
  /** The unit list. */
  private CopyOnWriteArrayList<Unit> unitList = new CopyOnWriteArrayList<Unit>();
  /**
   * Branches in server order; each branch's id is its index in the downloaded branch array, and
   * units refer to their branch by that id. Both lists are copy-on-write, so RefreshUnitList can
   * iterate units on a background thread over a snapshot while the UI thread reads them.
   */
  private CopyOnWriteArrayList<Branch> branchList = new CopyOnWriteArrayList<Branch>();
  /**
   * Static, so the group whose units are held is shared by every instance and outlives a recreated
   * fragment. It is -1 until a list is downloaded, and onResume and downloadData compare it with
   * set.groupId to decide whether to download.
   */
  private static int lastGroupId = -1;
  private ExpandableListView expListView = null;
  /**
   * Replaced by a new adapter after each full download; between downloads it is reattached to the
   * list view on resume.
   */
  private UnitItemAdapter unitAdapter;
  /** The selected unit. */
  private Unit selectedUnit;
  /** Handler for refresh unit informations. */
  Handler timerHandler;
  /** Timer for refresh unit informations. */
  Runnable timerRunnable;
  /**
   * Expanded flag per group index, recorded in onDetach and replayed in onResume when the held
   * list is reused; downloadData clears it because group indexes may change.
   */
  private ArrayList<Boolean> listViewState = new ArrayList<Boolean>();
  /**
   * Read by ParseUnitList to decide whether a freshly loaded list opens fully expanded; restored
   * from saved state and set back to true after each load.
   */
  private boolean expandAll = true;
  /**
   * Keeps at most one status request in flight; set in refresh, cleared when RefreshUnitList
   * finishes or when onFail sees request 10.
   */
  private boolean refreshInProgress = false;
  /**
   * Wall-clock milliseconds at which the last full download or status request started; it stays 0
   * until the first one, and while it is 0 refreshDelay arms no timer.
   */
  private long lastRefreshTime = 0;
  private TextView changeGroup;
  /**
   * Looked up in onCreateView and handed to each unit's Option during parsing, so they must be set
   * before a download answer is parsed.
   */
  private boolean isNavAppInstalled = false;
  private boolean hasAndroidWear = false;
  private EditText searchBox;
  private MenuItem realtimeMenuItem;
  /**
   * True only between onResume and onPause; while it is false refresh sends nothing, so a timer
   * armed late does not start a request.
   */
  private boolean canRefresh;
  private HomeFragmentListener listener;
  
  /**
   * Implemented by the host activity; it receives quick realtime clicks together with this
   * fragment's current adapter.
   */
  public interface HomeFragmentListener {
    public void onQuickRealtimeClick(View v, Unit unit, UnitItemAdapter unitAdapter);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The options menu is enabled so onCreateOptionsMenu runs, and saved state is restored before
    // onCreateView builds the adapter from the lists.
    setHasOptionsMenu(true);
    loadSavedData(savedInstanceState);
  }

  /**
   * Copies saved units and branches into the field lists; missing keys leave the lists empty, and
   * a missing group id gives -1, so onResume then downloads. The dialogs under tags 24 and 2 are
   * dismissed first.
   */
  private void loadSavedData(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      myDismissDialog(24); // unit menu dialog
      myDismissDialog(2);
      
      ArrayList<Unit> unitList = savedInstanceState.getParcelableArrayList("unit_list");
      if (unitList != null) {
        for (Unit unit : unitList) {
          this.unitList.add(unit);
        }
      }
      
      ArrayList<Branch> branchList = savedInstanceState.getParcelableArrayList("branch_list");
      if (branchList != null) {
        for (Branch branch : branchList) {
          this.branchList.add(branch);
        }
      }

      lastGroupId = savedInstanceState.getInt("group_id", -1);
      selectedUnit = savedInstanceState.getParcelable("selectedUnit");
      expandAll = savedInstanceState.getBoolean("expandAll");
      lastRefreshTime = savedInstanceState.getLong("lastRefreshTime");
    }
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Bundle takes parcelable lists only as ArrayList, so the copy-on-write lists are copied into
    // plain ArrayLists first.
    ArrayList<Unit> unitList = new ArrayList<Unit>();
    ArrayList<Branch> branchList = new ArrayList<Branch>();
    if (this.unitList != null) {
      for (Unit unit : this.unitList) {
        unitList.add(unit);
      }
    }
    
    if (this.branchList != null) {
      for (Branch branch : this.branchList) {
        branchList.add(branch);
      }
    }
    
    outState.putParcelableArrayList("unit_list", unitList);
    outState.putParcelableArrayList("branch_list", branchList);
    outState.putInt("group_id", lastGroupId);
    outState.putParcelable("selectedUnit", selectedUnit);
    outState.putBoolean("expandAll", expandAll);
    // The last refresh time is saved so a recreated fragment keeps its polling timing; the saved
    // in-progress flag is not restored, as its request never answers a recreated fragment.
    outState.putBoolean("refreshInProgress", refreshInProgress);
    outState.putLong("lastRefreshTime", lastRefreshTime);
    super.onSaveInstanceState(outState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View fragmentView = inflater.inflate(R.layout.fragment_home, container, false);
    
    expListView = (ExpandableListView) fragmentView.findViewById(R.id.lvExp);
    // An adapter already held by the fragment is reused for a new view; it reads the same
    // branchList and unitList objects that the fragment holds.
    if (this.unitAdapter == null) {
      unitAdapter = new UnitItemAdapter(this, branchList, unitList);
    }
    expListView.setAdapter(unitAdapter);
    changeGroup = (TextView) fragmentView.findViewById(R.id.home_group_title);
    searchBox = (EditText) fragmentView.findViewById(R.id.searchbox);
    searchBox.addTextChangedListener(filterTextWatcher);
    searchBox.setFocusable(true);
    searchBox.setFocusableInTouchMode(true);
    fragmentView.findViewById(R.id.btnreload).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        refresh(true);
      }
    });
    // These flags feed the per-unit options built during parsing: navigation and wearable choices
    // depend on them.
    isNavAppInstalled = AppUtil.isAppInstalled("com.google.android.apps.maps", getActivity());
    hasAndroidWear = AppUtil.isAppInstalled("com.google.android.wearable.app", getActivity());
    return fragmentView;
  }
  
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // If the activity does not implement HomeFragmentListener, the cast fails and the error is
    // only logged. listener then stays null, which onQuickRealtimeClick checks for.
    try {
      listener = (HomeFragmentListener) activity;
    } catch (ClassCastException e) {
      e.printStackTrace();
    }
  }
 
  @Override
  public void onResume() {
    super.onResume();
    canRefresh = true;
    String groupId = Configuration.getString(getActivity(), "set.groupId", "0");
    if (this.unitAdapter == null) {
      unitAdapter = new UnitItemAdapter(this, branchList, unitList);
    }
    setGroupSelectorVisibility();
    // A download is needed unless units are already held for the configured group. Example: with
    // lastGroupId 7, 30 units held and set.groupId "7", the list is reused. With set.groupId "9",
    // or with no units held, it downloads.
    if (!(unitList.size() > 0 && lastGroupId == Integer.parseInt(groupId))) {
      downloadData();
    } else {
      // The view may be new, so the held adapter is attached again and the expansion recorded in
      // onDetach is replayed by group index.
      expListView.setAdapter(unitAdapter);
      if (!listViewState.isEmpty()) {
        int listSize = listViewState.size();
        for (int i = 0; i < listSize; i++) {
          if (listViewState.get(i)) {
            expListView.expandGroup(i);
          }
        }
      }
      // The current search text is applied to the reattached adapter so the visible rows match the
      // box.
      unitAdapter.getFilter().filter(searchBox.getText().toString());
      unitAdapter.setListener(this);
      // A held list older than a minute is refreshed at once. For example, 75000 ms since
      // lastRefreshTime sends a status request without a dialog.
      if (Calendar.getInstance().getTimeInMillis() - lastRefreshTime >= 60000) {
        refresh(false);
      }
      handleExternalActionIfAny();
    }
    // onPause nulls timerHandler, so each resume arms a fresh timer once.
    if (timerHandler == null) {
      refreshDelay();
    }
    
    initNavigationDrawer();
  }

  /**
   * Runs the adapter's filter on each text change; the null check covers a change that arrives
   * while no adapter exists.
   */
  private TextWatcher filterTextWatcher = new TextWatcher() {

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      if (unitAdapter != null) {
        unitAdapter.getFilter().filter(s);
      }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
  };
  
  /**
   * Arms the next status refresh so that refreshes land about 60 seconds after the last one
   * started. Example: a refresh started 2000 ms ago posts the runnable with a 58000 ms delay,
   * while one started 61000 ms ago refreshes at once. If lastRefreshTime is still 0, nothing is
   * posted. Each call makes a new Handler and replaces the field that onPause uses to cancel.
   */
  private void refreshDelay() {
    timerHandler = new Handler();
    timerRunnable = new Runnable() {
      @Override
      public void run() {
        refresh(false);
      }
    };
    if (lastRefreshTime != 0) {
      long passTime = Calendar.getInstance().getTimeInMillis() - lastRefreshTime;
      if (passTime > 60000) {
        refresh(false);
      } else {
        timerHandler.postDelayed(timerRunnable, 60000 - passTime);
      }
    }
  }

  @Override
  public void onPause() {
    // Clearing canRefresh also makes a timer armed after this point do nothing; RefreshUnitList,
    // for example, can arm one when it finishes while the fragment is paused.
    canRefresh = false;
    if (timerHandler != null && timerRunnable != null) {
      timerHandler.removeCallbacks(timerRunnable);
    }
    timerHandler = null;
    super.onPause();
  }
  
  /**
   * Starts the full unit-list download (request 2) for the configured group and shows the progress
   * dialog under tag 1. The test repeats the one in onResume, so a call while the list already
   * matches the group only clears the saved expansion; reload empties unitList first to force the
   * download. lastGroupId and lastRefreshTime are updated before the answer arrives.
   */
  private void downloadData() {
    listViewState.clear();
    String groupId = Configuration.getString(getActivity(), "set.groupId", "0");
    if (!(unitList.size() > 0 && lastGroupId == Integer.parseInt(groupId))) {
      lastGroupId = Integer.parseInt(groupId);
      lastRefreshTime = Calendar.getInstance().getTimeInMillis();
      String url = RequestData.prepareUrl("/cnt/mobile/unitList", true);
      List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
      nameValuePair.add(new BasicNameValuePair("c", groupId));
      executeRequestAsyncJsonArray(url, nameValuePair, 2, false);
      myDismissDialog(String.valueOf(1));
      ProgressDialog.newInstance(this).show(getFragmentManager(), String.valueOf(1));

      // Lock the screen orientation while the app is downloading data
      if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
        // Pinning the current orientation stops a rotation from recreating the activity while the
        // request is pending; onDownloadDataListener releases the orientation again.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      } else {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
    }
  }

  /**
   * Dispatches answers by the id passed when each request was started: 2 is the full list, 3 the
   * odometer check, 10 the periodic status and 11 the navigation target. Orientation is released
   * for every answer, not only for the full list.
   */
  @Override
  public void onDownloadDataListener(Object data, HttpResponse result, int requestId) {
    super.onDownloadDataListener(data, result, requestId);
    
    // Re-enable screen rotation after downloading data
    if (getActivity() != null) {
      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }
    
    if (requestId == 2) {
      if (data != null) {
        // Parsing runs in ParseUnitList; a null answer only removes the progress dialog and leaves
        // the current lists as they are.
        ParseUnitList parseUnitListTask = new ParseUnitList(this, (JSONArray) data);
        parseUnitListTask.execute();
      } else {
        myDismissDialog(String.valueOf(1));
      }
    } else if (requestId == 3) {
      try {
        // If element 0 equals 0, the odometer screen opens with elements 1 and 2; any other value
        // shows info dialog 14.
        if (((JSONArray) data).getInt(0) == 0) {
          Bundle showOdometerBundle = new Bundle();
          showOdometerBundle.putInt("last_position_time", ((JSONArray) data).getInt(1));
          showOdometerBundle.putInt("unit_servis", ((JSONArray) data).getInt(2));
          Intent intent = new Intent(getActivity(), OdometerActivity.class);
          intent.putExtras(showOdometerBundle);
          AppState.startActivity(this, intent);
        } else {
          InfoDialog.newInstance(14, getString(R.string.odometer_engine_turned_off), this).show(getFragmentManager(), String.valueOf(14));
        }
      } catch (JSONException e) {
        myDismissDialog(String.valueOf(1));
      }
    } else if (requestId == 10) {
      RefreshUnitList refreshTask = new RefreshUnitList((JSONObject) data);
      refreshTask.execute();
    } else if(requestId == 11) {
      try {
        // The coordinates are elements 1 and 2 of the first inner array. For example, 50.1 and
        // 14.4 give the URI google.navigation:q=50.1,14.4. An empty inner array does nothing.
        JSONArray unitInfo = ((JSONArray) data).getJSONArray(0);
        if (unitInfo.length() > 0) {
          Double lat = unitInfo.getDouble(1);
          Double lng = unitInfo.getDouble(2);
          Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
              Uri.parse("google.navigation:q=" + lat.toString() + "," + lng.toString()));
          startActivity(intent);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onTryAgain(int reqId) {
    // Retries the list download or the odometer request according to the id; for other ids the
    // method only removes the progress dialog.
    if (reqId == 2) {
      reload();
    } else if (reqId == 3) {
      showOdometerForm();
    }
    myDismissDialog(String.valueOf(1));
  }
  
  public void reload() {
    // Clearing unitList makes the cache test in downloadData fail, so the full download always
    // starts; the actual unit in AppState is cleared too.
    unitList.clear();
    AppState.setActualUnit(null);
    downloadData();
  }
  
  /**
   * Send refresh servlet
   * @param isDialogVisible Show dialog if value is true
   */
  public void refresh(boolean isDialogVisible) {
    // Sends a status request (id 10) for the configured group unless one is already in flight or
    // the fragment is paused. The reload button passes true to show the progress dialog, and the
    // timer passes false. lastRefreshTime is taken at send time, and refreshDelay measures its
    // next delay from it.
    if (!refreshInProgress && canRefresh) {
      refreshInProgress = true;
      lastRefreshTime = Calendar.getInstance().getTimeInMillis();
      String groupId = Configuration.getString(getActivity(), "set.groupId", "");
      List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
      nameValuePair.add(new BasicNameValuePair("c", groupId));
      String url = RequestData.prepareUrl("/cnt/mobile/unitsStatus", true);
      executeRequestAsyncJsonObject(url, nameValuePair, 10);
      
      if (isDialogVisible) {
        ProgressDialog.newInstance(this).show(getFragmentManager(), String.valueOf(1));
      }
    }
  }
  
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.home, menu);
    // The realtime item is kept so the list parser can show or hide it after a download.
    realtimeMenuItem = menu.findItem(R.id.realtime);
    setRealtimeMenuItemVisibility();
    super.onCreateOptionsMenu(menu, inflater);
  }
  
  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    realtimeMenuItem = menu.findItem(R.id.realtime);
    // With the fullscreen preference on, the realtime action moves to the overflow menu; otherwise
    // it is shown as an action when there is room.
    if (Configuration.getBoolean(getActivity(), "pref_fullscreen", false)) {
      MenuItemCompat.setShowAsAction(realtimeMenuItem, MenuItemCompat.SHOW_AS_ACTION_NEVER);
    } else {
      MenuItemCompat.setShowAsAction(realtimeMenuItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
    }
    super.onPrepareOptionsMenu(menu);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean success;
    Intent intent;
    
    switch (item.getItemId()) {
    case R.id.realtime:
      showRtForSelectedUnits();
      success = true;
      break;
    // Opens FileActivity for the current group with type 1 and the group id, after clearing the
    // actual unit; the unit menu instead passes type 2 with a unit id.
    case R.id.add_file:
      AppState.setActualUnit(null);
      intent = new Intent(getActivity(), FileActivity.class);
      intent.putExtra("id", AppState.getActualGroup().getId());
      intent.putExtra("type", 1);
      AppState.startActivity(this, intent);
      success = true;
      break;
    default:
      success = super.onOptionsItemSelected(item);
      break;
    }
    
    return success;
  }

  @Override
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
    try {
      // The menu dialog opens only when the unit's option yields a menu list. Any exception is
      // logged, and true is returned in every case, so the list treats the click as handled.
      selectedUnit = (Unit) unitAdapter.getChild(groupPosition, childPosition);
      if (selectedUnit.getOption().getMenuList(getActivity(), selectedUnit) != null) {
        showUnitDialog();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }

  private void showDialogSelectAtLeastOneUnit() {
    InfoDialog.newInstance(12, getString(R.string.realtime_select_at_least_one), this).show(getFragmentManager(), String.valueOf(12));
  }
  
  @Override
  public void dialogOnDateSetListener(int dialogid, DialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
    // Builds midnight GMT of the picked day in Unix seconds and opens trips for one day (86400
    // seconds). monthOfYear is zero-based, as Calendar.set expects and as showDatePicker supplies
    // it. Calendar.set keeps the current millisecond field, but the division by 1000 discards it.
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
    int time = (int) (calendar.getTimeInMillis()/1000);  
    Bundle bundle = new Bundle();
    bundle.putInt("go_to_date", time);
    bundle.putInt("interval", 86400);
    Intent intent = new Intent(getActivity(), TripActivity.class);
    intent.putExtras(bundle);
    AppState.startActivity(this, intent);
  }
  
  @Override
  public void dialogOnBtnClickListener(int dialogid, DialogFragment dialog, int which) {
    AlertDialog ad;
    // Routes button presses by dialog id: 12 and 14 only close, 24 is the unit menu, 42 confirms
    // the SMS screen and 31 is the group picker.
    switch(dialogid) {
    case 12:
      dialog.dismiss();
      break;
    case 14:
      dialog.dismiss();
      break;
    case 24:
      // Every menu choice first makes the selected unit the actual unit in AppState. For trips,
      // date-picked trips and realtime, the unit is also marked selected, so it counts in
      // getSelectedUnitList afterwards.
      AppState.setActualUnit(selectedUnit);
      // which carries the chosen menu item's value; a value not listed here just closes the menu.
      switch (which) {
      case 1025:
        selectedUnit.setSelected(true);
        showTrips();
        break;
      case 1026:
        selectedUnit.setSelected(true);
        showDatePicker();
        break;
      case 1027:
        showOdometerForm();
        break;
      case 1028:
        ConfirmDialog.newInstance(42, getString(R.string.confirm_sms_localization), this).show(getFragmentManager(), String.valueOf(42));
        break;
      case 1029:
        showVideo();
        break;
      case 1030:
        selectedUnit.setSelected(true);
        showRtForSelectedUnit(selectedUnit);
        break;
      case 1031:
        showService();
        break;
      case 1032:
        showUnitInfo();
        break;
      case 1033:
        Intent intent = new Intent(getActivity(), CalendarActivity.class);
        AppState.startActivity(this, intent);
        break;
      case 1034:
        intent = new Intent(getActivity(), ContractsActivity.class);
        AppState.startActivity(this, intent);
        break;
      case 1035:
        navigateToUnit(selectedUnit);
        break;
      case 1036:
        Intent intentExportPoiOfUnit = new Intent(getActivity(), ActionButtonActivity.class);
        AppState.startActivity(this, intentExportPoiOfUnit);
        break;
      case 1037:
        WearUtil.toogleUnitNotification(getActivity(), selectedUnit);
        break;
      case 1038:
        Intent addFileIntent = new Intent(getActivity(), FileActivity.class);
        addFileIntent.putExtra("id", selectedUnit.getId());
        addFileIntent.putExtra("type", 2);
        AppState.startActivity(this, addFileIntent);
        break;
      default:
        break;
      }
      dialog.dismiss();
      break;
    case 42:
      // Only the positive button opens SmsActivity and dismisses the dialog; other buttons do
      // nothing here.
      if (which == AlertDialog.BUTTON_POSITIVE) {
        Intent intent = new Intent(getActivity(), SmsActivity.class);
        AppState.startActivity(this, intent);
        dialog.dismissAllowingStateLoss();
      }
      break;
    case 31:
      if (which == AlertDialog.BUTTON_NEUTRAL) {
        dialog.dismiss();
        Intent groupListIntent = new Intent(getActivity(), GroupListActivity.class);
        AppState.startActivity(this, groupListIntent);
      } else if (which == AlertDialog.BUTTON_NEGATIVE) {
        ad = (AlertDialog) dialog.getDialog();
        // The checked row's position follows the iteration order of getLast10Groups, the same
        // order in which showChangeGroupDialog listed the groups. For example, position 2 skips
        // two entries and takes the third. Picking the current group only closes the dialog; any
        // other group is remembered, made actual, and its units are reloaded.
        int selectedPosition = ad.getListView().getCheckedItemPosition();

        LinkedHashMap<Integer, String> groupList = Configuration.getLast10Groups(getActivity());
        Iterator<Entry<Integer, String>> it = groupList.entrySet().iterator();
        for (int i = 0; i != selectedPosition; i++) {
          it.next();
        }
        Entry<Integer, String> groupEntry = it.next();
        if (!groupEntry.getKey().equals(AppState.getActualGroup().getId())) {
          Group group = new Group();
          group.setId(groupEntry.getKey());
          group.setName(groupEntry.getValue());
          Configuration.rememberGroup(getActivity(), group);
          AppState.setActualGroup(group, true);
          reload();
        }
        dialog.dismiss();
      }
    }
  }
  
  private void showUnitDialog() {
    Activity activity = getActivity();
    // A unit with no options gets no dialog; presses in menu dialog 24 return through
    // dialogOnBtnClickListener.
    if (selectedUnit != null && selectedUnit.getOption().size() > 0) {
      ArrayList<MenuItemGroup> list = selectedUnit.getOption().getMenuList(activity, selectedUnit);
      MenuDialog.newInstance(24, list, this).show(getFragmentManager(), String.valueOf(24));
    }
  }
  
  private void showVideo() {
    Intent activity = new Intent(getActivity(), VideoActivity.class);   
    AppState.startActivity(this, activity);
  }
  
  private void showOdometerForm() {
    // Requests unit info (id 3) for the selected unit with three l[] entries. The answer is
    // handled in onDownloadDataListener, and a retry comes back through onTryAgain.
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    nameValuePairs.add(new BasicNameValuePair("d", selectedUnit.getId().toString()));
    nameValuePairs.add(new BasicNameValuePair("l[]", String.valueOf(2)));
    nameValuePairs.add(new BasicNameValuePair("l[]", String.valueOf(4)));
    nameValuePairs.add(new BasicNameValuePair("l[]", String.valueOf(3)));
    String url = RequestData.prepareUrl("/cnt/mobile/unitInfo", true);
    executeRequestAsyncJsonArray(url, nameValuePairs, 3);
  }
  
  private void showTrips() {
    // Opens trips with a one-day interval and no start date, unlike the date-picker path, which
    // also passes go_to_date.
    Bundle bundle = new Bundle();
    bundle.putInt("interval", 86400);
    Intent intent = new Intent(getActivity(), TripActivity.class);
    intent.putExtras(bundle);
    AppState.startActivity(this, intent);
  }
  
  /**
   * Used by the unit menu and by external action 1; it does not change the actual unit itself.
   */
  private void showRtForSelectedUnit(Unit selectedUnit) {
    ArrayList<Unit> selectedUnitList = new ArrayList<Unit>();
    selectedUnitList.add(selectedUnit);
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("unit_list", selectedUnitList);
    Intent intent = new Intent(getActivity(), MapRealtimeActivity.class);
    intent.putExtras(bundle);
    AppState.startActivity(this, intent);
  }
  
  private void showRtForSelectedUnits() {
    // With exactly one checked unit, that unit becomes the actual unit; with several, the actual
    // unit is cleared. With none checked, info dialog 12 asks for a selection instead.
    ArrayList<Unit> selectedUnitList = getSelectedUnitList();
    if (selectedUnitList.size() > 0) {
      if (selectedUnitList.size() == 1) {
        AppState.setActualUnit(selectedUnitList.get(0));
      } else {
        AppState.setActualUnit(null);
      }
      Intent intent = new Intent(getActivity(), MapRealtimeActivity.class);
      intent.putParcelableArrayListExtra("unit_list", getSelectedUnitList());
      AppState.startActivity(this, intent);
    } else {
      showDialogSelectAtLeastOneUnit();
    }
  }
  
  private void showService() {
    Intent activity = new Intent(getActivity(), ServiceActivity.class);
    // Started with request code 12, which onActivityResult uses to invalidate the list.
    AppState.startActivityForResult(this, activity, 12);
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any return from the service screen, whatever its result code, empties unitList, so the next
    // onResume downloads the list again.
    if (requestCode == 12) {
      unitList.clear();
    }
  }
  
  private void showUnitInfo() {
    Intent activity = new Intent(getActivity(), UnitInfoActivity.class);   
    AppState.startActivity(this, activity);
  }
  
  private void showDatePicker() {
    // Preselects today's date in GMT, which can differ from the local date near midnight.
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    calendar.setTimeInMillis(System.currentTimeMillis());
    final int year = calendar.get(Calendar.YEAR);
    final int month = calendar.get(Calendar.MONTH);
    final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
    DatePickerDialog.newInstance(8, year, month, dayOfMonth, this).show(getFragmentManager(), String.valueOf(8));
  }
  
  private void showChangeGroupDialog() {
    ArrayList<Group> groupList = new ArrayList<Group>();
    // Lists the remembered groups in stored order for dialog 31, whose checked position
    // dialogOnBtnClickListener maps back through the same order.
    LinkedHashMap<Integer, String> hashGroups =  Configuration.getLast10Groups(getActivity());
    Iterator<Entry<Integer, String>> it = hashGroups.entrySet().iterator();
    while(it.hasNext()){
      Map.Entry<Integer,String> groupEntry = it.next();
      Group group = new Group();
      group.setId(groupEntry.getKey());
      group.setName(groupEntry.getValue());
      groupList.add(group);
    }
    
    GroupDialog.newInstance(31, groupList, this).show(getFragmentManager(), String.valueOf(31));
  }
  
  private void navigateToUnit(Unit unit) {
    // Asks for unit info (id 11) with one l[] entry; the answer opens Google navigation to the
    // unit's position.
    String url = RequestData.prepareUrl("/cnt/mobile/unitInfo", true);
    List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
    nameValuePair.add(new BasicNameValuePair("d", unit.getId().toString()));
    nameValuePair.add(new BasicNameValuePair("l[]", String.valueOf(10)));
    executeRequestAsyncJsonArray(url, nameValuePair, 11);
  }
  
  public boolean isExpandAllItem() {
    return expandAll;
  }

  /**
   * Finds the selected unit in the units list.
   * @return List of 0 to n selected units.
   */
  public ArrayList<Unit> getSelectedUnitList() {
    // The order follows unitList, which is branch by branch as parsed.
    ArrayList<Unit> selectedUnit = new ArrayList<Unit>();
    for(Unit unit: unitList) {
      if (unit.isSelected() == true) {
        selectedUnit.add(unit);
      }
    }
    return selectedUnit;
  }
  
  /**
   * Merges a status answer keyed by unit id into the existing Unit objects on a background thread.
   * Back on the UI thread it either redraws the list and arms the next refresh, or reloads
   * everything when the answer holds more entries than it accounted for.
   */
  private class RefreshUnitList extends AsyncTask<Void, Void, Boolean> {
    private JSONObject jsonObject;
    
    public RefreshUnitList(JSONObject jsonObject) {
      this.jsonObject = jsonObject;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
      boolean foundNewUnit = false;
      Iterator<Unit> it = unitList.iterator();
      int updatedUnits = 0;
      if (jsonObject != null) {
        while (it.hasNext()) {
          Unit unit = it.next();
          try {
            // Layout per unit: element 0 is the license; element 1 holds the state, time,
            // position, defPoint flag (1 means true) and speed; element 2 holds sos and battery
            // level for trackers.
            JSONArray unitValues = jsonObject.getJSONArray(unit.getId().toString());
            // license
            unit.setLicense(unitValues.getInt(0));
            // A unit counts as updated once its license is read, even if a later field fails.
            updatedUnits++;
            // status
            JSONArray dynamicAttributes = unitValues.getJSONArray(1);
            Integer moveStatus = dynamicAttributes.getInt(0); 
            unit.setState(moveStatus);
            Integer time = dynamicAttributes.getInt(1);
            unit.setTime(time);
            String position = dynamicAttributes.getString(2);
            unit.setPosition(position);
            Boolean defPoint = dynamicAttributes.getInt(3)==1;
            unit.setDefPoint(defPoint);
            Integer speed = dynamicAttributes.getInt(4);
            unit.setSpeed(speed);
            
            // info for tracker
            if (unit.isTracker()) {
              JSONArray info = unitValues.getJSONArray(2);
              unit.getInfo().sos = info.getInt(0);
              unit.getInfo().batteryLevel = info.getInt(1);
            }
          } catch (JSONException e) {
            // A unit absent from the answer gets license 1 and still counts. A unit that is
            // present but fails before its license is read does not count.
            if (!jsonObject.has(unit.getId().toString())) {
              updatedUnits++;
              unit.setLicense(1);
            }
          }
        }
        // Example: with 4 units held and 5 keys in the answer, all 4 are counted, 4 < 5, so a new
        // unit is assumed and the full list is reloaded. A null answer never triggers a reload.
        if (updatedUnits < jsonObject.length()) {
          foundNewUnit = true;
        }
      }
      return foundNewUnit;
    }
    
    @Override
    protected void onPostExecute(Boolean foundNewUnit) {
      // Runs on the UI thread; releasing the guard first lets the reload or the next timer send
      // again.
      refreshInProgress = false;
      myDismissDialog(String.valueOf(1));
      if (foundNewUnit) {
        reload();
      } else {
        unitAdapter.notifyDataSetChanged();
        refreshDelay();
      }
    }
  }
  
  /**
   * Turns the unitList answer into journey types, branches, units, formats and currencies on a
   * background thread, then swaps them into the fragment and rebuilds the adapter. Top-level
   * layout: element 0 is the group-change flag, 1 the journey types, 2 the branches, 3 the units
   * per branch, 4 the formats and 5 the currency list.
   */
  private class ParseUnitList extends AsyncTask<Void, Void, Boolean> {
    private UnitItemAdapter adapter = null;
    private JSONArray data;
    private HomeFragment fragment;
    private CopyOnWriteArrayList<Branch> branches = new CopyOnWriteArrayList<Branch>(); 
    private CopyOnWriteArrayList<Unit> units = new CopyOnWriteArrayList<Unit>();
    private List<JourneyType> journeyTypeList;
    private List<String> formats = new ArrayList<String>(3);
    
    public ParseUnitList(HomeFragment fragment, JSONArray data) {
      this.fragment = fragment;
      this.data = data;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      try {
        // Runs on the UI thread before parsing; it stores whether the group can be changed (1
        // means yes), which setGroupSelectorVisibility reads.
        Configuration.set(fragment.getActivity(), "set.can_change_group", data.getInt(0) == 1 ? true : false);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
      try {
        // One bad section aborts the remaining ones, and onPostExecute then applies nothing.
        journeyTypeList = loadJourneyTypeList(data);
        branches = loadBranchList(data);
        units = loadUnitList(data, branches);
        formats = loadFormatUnits(data);
        loadCurrency(data);
      } catch (JSONException e) {
        e.printStackTrace();
        return false;
      }

      return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
      // When parsing fails, the old lists are kept; the dialog is only dismissed while the
      // fragment is attached.
      if (!result) {
        if (fragment.getActivity() != null) {
          myDismissDialog(String.valueOf(1));
        }
        return;
      }
      
      // Nothing is applied once the fragment has lost its activity.
      if (fragment.getActivity() != null) {
        // The fields now point at the new lists; the previous adapter keeps the old lists until
        // the new adapter is attached below.
        HomeFragment.this.branchList = branches;
        HomeFragment.this.unitList = units;
        WearUtil.updateUnitList(unitList, getActivity());
        adapter = new UnitItemAdapter(fragment, branchList, unitList);
        
        // Parsed journey types are added to the current group's manager.
        JourneyTypeManager jtM = AppState.getActualGroup().getJourneyTypeManager();
        for (JourneyType journeyType : journeyTypeList) {
          jtM.add(journeyType);
        }
        
        // set formats
        Formater.setFormat(getActivity(), Formater.DATE, formats.get(0));
        Formater.setFormat(getActivity(), Formater.TIME, formats.get(1));
        Formater.setFormat(getActivity(), Formater.TIME_SECOND, formats.get(2));
        // The combined formats join date and time with a space; for example, date "D" and time "T"
        // give "D T".
        Formater.setFormat(getActivity(), Formater.DATE_TIME, formats.get(0) + " " + formats.get(1));
        Formater.setFormat(getActivity(), Formater.DATE_TIME_SECOND, formats.get(0) + " " + formats.get(2));
        
        if (adapter != null) {
          View noDataFound = getActivity().findViewById(R.id.home_no_data_found);
          // The no-data view is shown only when the parsed list has no units.
          if (unitList.size() == 0) {
            noDataFound.setVisibility(View.VISIBLE);
          } else {
            noDataFound.setVisibility(View.GONE);
          }
          
          unitAdapter = adapter;
          setGroupSelectorVisibility();
          expListView.setAdapter(unitAdapter);
          // Only when expandAll is set, which can be false after a restore, does a load open every
          // group; afterwards the flag is true again.
          if (expandAll) {
            int count = unitAdapter.getGroupCount();
            for (int i = 0; i < count; i++) {
              expListView.expandGroup(i);
            }
          }
          expandAll = true;
          unitAdapter.setListener(HomeFragment.this);
        }
        setRealtimeMenuItemVisibility();
        myDismissDialog(String.valueOf(1));
        // Runs after the units exist, so a pending external action can find its unit.
        handleExternalActionIfAny();
      }
    }
    
    private List<JourneyType> loadJourneyTypeList(JSONArray jsonArray) throws JSONException {
      JSONArray journeyTypes = jsonArray.getJSONArray(1);
      List<JourneyType> journeyTypeList = new ArrayList<JourneyType>();
      JourneyType journeyType;
      JSONArray row;
      
      int length = journeyTypes.length();
      for (int i=0; i<length; i++) {        
        row = journeyTypes.getJSONArray(i);
        
        // Each row's five fields go to JourneyType in order, and the last one counts as true when
        // it equals 1.
        journeyType = new JourneyType(row.getInt(0), row.getString(1), row.getInt(2), row.getInt(3), row.getInt(4) == 1);
        journeyTypeList.add(journeyType);
      }
      return journeyTypeList;
    }

    private CopyOnWriteArrayList<Branch> loadBranchList(JSONArray jsonArray) throws JSONException {
      CopyOnWriteArrayList<Branch> branchList = new CopyOnWriteArrayList<Branch>();
      Branch branch;
      JSONArray branches = jsonArray.getJSONArray(2);
      // get branches
      int length = branches.length();
      for(int i = 0; i < length; i++) {
        String branchName = branches.getJSONArray(i).getString(0);
        // The branch id is its array index, which loadUnitList uses to find that branch's units.
        branch = new Branch(i, branchName);
        branchList.add(branch);
      }
      return branchList;
    }
    
    private CopyOnWriteArrayList<Unit> loadUnitList(JSONArray jsonArray, CopyOnWriteArrayList<Branch> branchList) throws JSONException {
      CopyOnWriteArrayList<Unit> unitList = new CopyOnWriteArrayList<Unit>();
      Unit unit;
      JSONArray unitJsonList = jsonArray.getJSONArray(3);
      
      for(Branch branch: branchList) {
        // The units of branch i sit at index i of element 3, so the two arrays must stay aligned;
        // units are added branch by branch.
        JSONArray units = unitJsonList.getJSONArray(branch.getId());
        int length = units.length();
        for(int i=0; i<length; i++) {
          JSONArray row = units.getJSONArray(i);
          unit = parseUnit(row, branch.getId());
          unitList.add(unit);
        }
      }
      return unitList;
    }
    
    private Unit parseUnit(JSONArray row, Integer branchId) throws JSONException {
      // Row layout: 0 id, 1 static values, 2 permission, 3 dynamic values, 4 settings, 5 option
      // value, 6 info, 7 measuring units.
      Unit unit = new Unit(row.getInt(0), branchId);
      unit.setStaticValues(row.getJSONArray(1));
      unit.setPermission(row.getInt(2));
      unit.setDynamicValues(row.getJSONArray(3));
      
      // Settings        
      Setting setting = parseSetting(row.getJSONArray(4));
      unit.setSetting(setting);
      
      // Option
      Option option = new Option(unit, row.getInt(5), isNavAppInstalled, hasAndroidWear);
      unit.setOption(option);
      
      // Info
      Info info = parseInfo(unit, row.getJSONArray(6));
      unit.setInfo(info);
      
      // Measuring unit
      MeasuringUnit measuringUnit = parseMeasuringUnit(row.getJSONArray(7));
      unit.setMeasuringUnit(measuringUnit);
      
      return unit;
    }
    
    private Info parseInfo(Unit unit, JSONArray infoJson) throws JSONException {
      Info info = new Info();
      // SOS
      if (unit.isLicenseOk() && unit.isTracker()) {
        info.sos = infoJson.getInt(0);
        if (infoJson.isNull(1)) {
          info.batteryLevel = -1;
        } else {
          info.batteryLevel = infoJson.getInt(1);
        }
      }
      
      return info;
    }
    
    private Setting parseSetting(JSONArray settingJson) throws JSONException {
      Setting setting = new Setting();
      // lineColor
      Integer lineColor = settingJson.getInt(0);
      // Rebuilding each color through Color.rgb keeps red, green and blue and forces full opacity;
      // for example, 0x00336699 becomes 0xFF336699.
      setting.lineColor = Color.rgb(Color.red(lineColor), Color.green(lineColor), Color.blue(lineColor));
      // defaultPointColor
      Integer pointDefColor = settingJson.getInt(1);
      setting.pointDefColor = Color.rgb(Color.red(pointDefColor), Color.green(pointDefColor), Color.blue(pointDefColor));
      // nonDefaultPointColor
      Integer pointNotDefColor = settingJson.getInt(2);
      setting.pointNotDefColor = Color.rgb(Color.red(pointNotDefColor), Color.green(pointNotDefColor), Color.blue(pointNotDefColor));
      setting.timezone = settingJson.getString(3);
      setting.tankValue = settingJson.getDouble(4);
      setting.currency = settingJson.getString(5);
      setting.fuelType = settingJson.getInt(6);
      setting.maxSpeed = settingJson.getInt(7);
      // Element 8 equal to 1 turns motoHours on.
      setting.motoHours = settingJson.getInt(8) == 1 ? true : false;
      
      return setting;
    }
    
    private MeasuringUnit parseMeasuringUnit(JSONArray meaJsonArray) throws JSONException {
      MeasuringUnit measuringUnit = new MeasuringUnit();
      measuringUnit.distance = meaJsonArray.getString(0);
      measuringUnit.volume = meaJsonArray.getString(1);
      measuringUnit.speed = meaJsonArray.getString(2);
      measuringUnit.consumption = meaJsonArray.getString(3);
      
      return measuringUnit;
    }
    
    private List<String> loadFormatUnits(JSONArray jsonArray) throws JSONException {
      // Element 4 supplies the date, time and time-with-seconds formats at positions 0 to 2, which
      // onPostExecute applies.
      JSONArray formatUnits = jsonArray.getJSONArray(4);
      List<String> formats = new ArrayList<String>(3);
      formats.add(formatUnits.getString(0));
      formats.add(formatUnits.getString(1));
      formats.add(formatUnits.getString(2));
      formats.add(formatUnits.getString(3));
      return formats;
    }
    
    private void loadCurrency(JSONArray jsonArray) throws JSONException {
      JSONArray currencyList = jsonArray.getJSONArray(5);
      // The currency list is stored on the actual group directly, from the background thread.
      AppState.getActualGroup().setCurrencyList(currencyList);
    }
  }
  
  private void setGroupSelectorVisibility() {
    // When set.groupId is -1, the view is left as it was. Otherwise the selector shows the current
    // group's name only when the server allowed group changes and the user preference is on; in
    // all other cases it is hidden.
    if (Integer.parseInt(Configuration.getString(getActivity(), "set.groupId", "0")) != -1) {
      if (Configuration.getBoolean(getActivity(), "set.can_change_group", false)
          && Configuration.getBoolean(getActivity(), "pref_show_group_selector", true)) {
        changeGroup.setText(AppState.getActualGroup().getName());
        changeGroup.setVisibility(View.VISIBLE);
        changeGroup.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            showChangeGroupDialog();
          }
        });
      } else {
        changeGroup.setVisibility(View.GONE);
      }
    }
  }
  
  private void setRealtimeMenuItemVisibility() {
    boolean realtimeView = false;
    // The item is visible as soon as any unit has permission 1, and the scan stops at the first
    // such unit.
    for (Iterator<Unit> it = unitList.iterator(); !realtimeView && it.hasNext();) {
      if (it.next().hasPermission(1)) {
        realtimeView = true;
      }
    }
    // The list can arrive before the options menu is made; onCreateOptionsMenu sets it then.
    if (realtimeMenuItem != null)
      realtimeMenuItem.setVisible(realtimeView);
    
    // The result is also stored as pref_permission_realtime.
    if (getActivity() != null) {
      Configuration.set(getActivity(), "pref_permission_realtime", realtimeView);
    }
  }
  
  /**
   * Hides drawer item 1 on every resume; the host activity must be a BaseFragmentActivity for the
   * cast to succeed.
   */
  private void initNavigationDrawer() {
    ((BaseFragmentActivity) getActivity()).setNavigationDrawerItemVisible(1, false);
  }
  
  @Override
  public void onDetach() {
    super.onDetach();
    // Records which groups are expanded so onResume can replay the state on a reused list; the
    // listener is dropped together with the activity.
    if (expListView != null && unitAdapter != null) {
      int n = unitAdapter.getGroupCount();
      listViewState = new ArrayList<Boolean>();
      for (int i = 0; i < n; i++) {
        listViewState.add(expListView.isGroupExpanded(i));
      }
    }
    
    listener = null;
  }
  
  @Override
  public boolean onFail(int reqId) {
    boolean success = true;
    // The progress dialog is removed for every failure.
    myDismissDialog(String.valueOf(1));
    // A failed status request releases the guard, skips the base failure handling and re-arms
    // the next cycle while resumed.
    if (reqId == 10) {
      refreshInProgress = false;
      if (canRefresh) {
        refreshDelay();
      }
    } else {
      success = super.onFail(reqId);
    }
    return success;
  }

  @Override
  public void onRowClick(View v, Unit unit) {
    try {
      // Behaves like onChildClick for a row tapped through the adapter, opening the unit menu when
      // one exists.
      selectedUnit = unit;
      if (selectedUnit.getOption().getMenuList(getActivity(), selectedUnit) != null) {
        showUnitDialog();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onUnitClick(View v, Unit selected) {
    CheckBox chk = (CheckBox) v;
    Unit unit = null;
    // The checkbox value holds the unit id as text, and the unit with that id takes the checkbox
    // state.
    Integer unitId = Integer.valueOf(chk.getValue());
    for (Iterator<Unit> it = unitList.iterator(); unit == null && it.hasNext(); ) {
      Unit tmp = it.next();
      if (tmp.getId() == unitId.intValue()) {
        unit = tmp;
      }
    }

    if (unit != null) {
      unit.setSelected(chk.isChecked());
    }
    
    Branch unitBranch = null;
    for (Branch branch : branchList) {
      if (unit.getBranchId().equals(branch.getId())) {
        unitBranch = branch;
        break;
      }
    }
    
    // The branch's select-all flag ends true when the clicked unit is now checked or any unit of
    // the same branch is still checked, and false only when none is. For example, unchecking the
    // last checked unit of a branch clears it.
    boolean isSelectedAll = true;
    if (!unit.isSelected() && unitBranch != null) { // there is possibility that some unit is not selected
      isSelectedAll = false;
      for (Unit car : unitList) {
        if (car.getBranchId().equals(unitBranch.getId())) {
          if (car.isSelected()) {
            isSelectedAll = true;
            break;
          }
        }
      }
    }
    unitBranch.setSelectAll(isSelectedAll);
    unitAdapter.notifyDataSetChanged();
  }
  
  @Override
  public void onQuickRealtimeClick(View v, Unit unit) {
    // Passes the click to the host activity together with the current adapter, if an activity
    // listener is attached.
    if (listener != null) {
      listener.onQuickRealtimeClick(v, unit, unitAdapter);
    }
  }

  /**
   * Handles a one-shot action stored in Configuration. Both keys are removed before acting, so the
   * action runs once: 2 navigates to the unit, 1 opens realtime for it and 3 opens notifications.
   * A unit id that is not in the list does nothing. The method runs after a download and on a
   * resume that reuses the list, when units are present.
   */
  private void handleExternalActionIfAny() {
    if (getActivity() != null) {
      String unitId = Configuration.getString(getActivity(), "action_unit", null);
      int action = Configuration.getInt(getActivity(), "action_for_unit", 0);
      if (action != 0) {
        Configuration.remove(getActivity(), "action_unit");
        Configuration.remove(getActivity(), "action_for_unit");
        if (action == 2) {
          for (Unit unit : unitList) {
            if (unit.getId().toString().equals(unitId)) {
              navigateToUnit(unit);
              break;
            }
          }
        } else if (action == 1) {
          for (Unit unit : unitList) {
            if (unit.getId().toString().equals(unitId)) {
              showRtForSelectedUnit(unit);
              break;
            }
          }
        } else if (action == 3) { // action = notification
          Intent intent = new Intent(getActivity(), NotificationActivity.class);
          AppState.startActivity(this, intent);
        }
      }
    }
  }
}
