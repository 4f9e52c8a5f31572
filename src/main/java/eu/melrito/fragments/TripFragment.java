/*
 * Shows one unit's records for a day, week or month in an expandable list grouped by day, and lets
 * the user page between periods, switch tabs, select records and open them on map, graph, detail
 * or edit screens. Each load first asks the server for the tab list (request 8). The JSON reply
 * starts a TripTask, which builds tabArrayList on its first run only and then fetches the current
 * tab's records for the range timeFrom to timeFrom + days*86400 - 1. Graph tabs launch their own
 * activity and fall back to the previous tab. Dialog callbacks are routed by integer codes, and a
 * delete (request 7) triggers a reload when it answers.
 */
package eu.melrito.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import cz.solledor.nil.BaseFragment;
import cz.solledor.nil.exception.ServerErrorException;
import cz.solledor.nil.util.GooglePlayService;
import cz.solledor.nil.widget.CheckBox;

import eu.melrito.BaseNotice;
import eu.melrito.activity.ExpenseActivity;
import eu.melrito.activity.FuelingActivity;
import eu.melrito.activity.InputMapActivity;
import eu.melrito.activity.MapRealtimeActivity;
import eu.melrito.activity.MapTripActivity;
import eu.melrito.activity.MeterGraphActivity;
import eu.melrito.activity.NoticeMapActivity;
import eu.melrito.activity.PreferencesTripActivity;
import eu.melrito.activity.SpeedGraphActivity;
import eu.melrito.activity.TrackerEventActivity;
import eu.melrito.activity.TripDetailActivity;
import eu.melrito.dialog.ConfirmDialog;
import eu.melrito.dialog.DatePickerDialog;
import eu.melrito.dialog.InfoDialog;
import eu.melrito.dialog.MenuDialog;
import eu.melrito.dialog.ProgressDialog;
import eu.melrito.model.MenuItem;
import eu.melrito.model.MenuItemGroup;
import eu.melrito.model.record.DayList;
import eu.melrito.model.record.DayRecord;
import eu.melrito.model.record.DayRecordList;
import eu.melrito.model.record.RecordCarTrip;
import eu.melrito.model.record.RecordExpense;
import eu.melrito.model.record.RecordFueling;
import eu.melrito.model.record.RecordNotice;
import eu.melrito.model.unit.Tab;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.AppState;
import eu.melrito.util.Configuration;
import eu.melrito.util.Formater;
import eu.melrito.util.RequestData;
import eu.melrito.widget.DayRecordItemAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import libs.org.json.JSONArray;
import libs.org.json.JSONException;

import madis.track.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as the list's child-click listener: a record click opens a per-type option menu (dialog 25)
 * or, for type 5, the tracker event screen.
 */
public class TripFragment extends BaseFragment implements ExpandableListView.OnChildClickListener {

  private ExpandableListView listView;

  /**
   * Kept so the previous-period button can be shown or hidden after inflation.
   */
  private View rootView;
  private Unit unit;

  /**
   * Last loaded day groups. The field survives view recreation, so onCreateView reuses it instead
   * of downloading again; graph tabs leave it unchanged.
   */
  private DayList list;
  private DayRecordItemAdapter dayRecordAdapter;

  /**
   * Tab whose data is being requested; null when the server returned no known tabs.
   */
  private Tab currentTab;
  /**
   * Last tab that actually filled the list; graph tabs restore currentTab to it after launching
   * their activity.
   */
  private Tab prevTab;
  /**
   * Stays null until the first TripTask parses the tab JSON; while it is non-null, later tab
   * downloads are not parsed again.
   */
  private ArrayList<Tab> tabArrayList;

  /**
   * Start of the shown period in seconds, aligned to a GMT midnight.
   */
  private int timeFrom = 0;
  /**
   * Period length in seconds: 86400 is a day, 604800 a week, and 2592000 is treated as a calendar
   * month whose real length comes from the Calendar.
   */
  private int timeInterval;
  /**
   * Record whose option menu is open; the dialog 25 handler reads it when a menu item is chosen.
   */
  private DayRecord selectedRecord;
  /**
   * Parameters of the last delete request, kept so onTryAgain can resend it.
   */
  private NameValuePair names[];
  private boolean isAllExpanded = false;
  private boolean isAllSelected = false;
  /**
   * Position filter sent with trip and graph requests and flipped from the options menu.
   */
  private boolean valid = true;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // An optional start date and interval come from the activity's intent; a missing date is 0 and
    // a missing interval defaults to one day.
    unit = getActivity().getIntent().getParcelableExtra("unit");
    timeFrom = getActivity().getIntent().getIntExtra("go_to_date", 0);
    timeInterval = getActivity().getIntent().getIntExtra("interval", 86400);
    if (timeFrom == 0) {
      //go to start of the unit's current day
      timeFrom = Formater.toGmtTime(unit.getTime(), unit.getSetting().timezone);
      // Cuts the time down to midnight, e.g. 90000 % 86400 = 3600, so timeFrom becomes 86400.
      timeFrom -= (timeFrom) % 86400;
    }

    setHasOptionsMenu(true);
    if (savedInstanceState != null) {
      // selectedRecord starts null in a recreated fragment, and the dialog 25 handler dereferences
      // it, so a restored record menu is closed.
      myDismissDialog(25);
    }
  }

  @SuppressLint("InflateParams")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without a parent, so the fragment manager attaches the view itself.
    rootView = inflater.inflate(R.layout.fragment_trip, null);

    listView = (ExpandableListView) rootView.findViewById(R.id.listView);
    rootView.findViewById(R.id.btnprevious).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goPrev();
      }
    });
    rootView.findViewById(R.id.btnnext).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goNext();
      }
    });
    rootView.findViewById(R.id.btn_change_tab).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Builds one menu group listing every tab. Each item's code is the tab's index, which
        // dialog 30 returns as the button and changeTab uses.
        ArrayList<MenuItemGroup> list = new ArrayList<MenuItemGroup>();
        MenuItemGroup menuGroup = new MenuItemGroup();
        int i = 0;
        int icon;
        for (Tab tab : tabArrayList) {
          switch(tab.getType()) {
            case 1:
            case 2:
              icon = R.drawable.menu_last_trips;
              break;
            case 3:
              icon = R.drawable.menu_show_events;
              break;
            case 4:
              icon = R.drawable.menu_input_list;
              break;
            case 5:
            case 6:
            case 7:
              icon = R.drawable.menu_graph;
              break;
            default:
              icon = R.drawable.menu_show_events;
          }
          menuGroup.addItem(new MenuItem(icon, tab.getDescription(), i++, true));
        }
        if (menuGroup.size() > 0) {
          list.add(menuGroup);
        }
        if (list.size() > 0) {
          MenuDialog.newInstance(30, list, TripFragment.this)
                  .show(getFragmentManager(), String.valueOf(30));
        }
      }
    });
    // A new adapter is made for each view, so an already loaded list is handed to it again rather
    // than fetched again.
    dayRecordAdapter = new DayRecordItemAdapter(this, unit);
    if (list == null) {
      downloadData();
    } else {
      dayRecordAdapter.setData(list);
    }
    changePrevButtonVisibility();
    listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

      @Override
      public void onGroupCollapse(int groupPosition) {
        // Called after a single group collapses; isAllExpanded stays true while any group is still
        // expanded, so the menu's expand/collapse title stays right.
        int count = dayRecordAdapter.getGroupCount();
        boolean isAllCollapsed = true;
        for (int i = 0; i < count; i++) {
          if (listView.isGroupExpanded(i)) {
            isAllCollapsed = false;
            break;
          }
        }
        isAllExpanded = !isAllCollapsed;
        updateMenu();
      }
    });
    listView.setOnChildClickListener(this);
    listView.setAdapter(dayRecordAdapter);
    return rootView;
  }

  /**
   * Moves back one period and reloads.
   */
  public void goPrev() {
    if (timeInterval == 2592000) {
      Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
      calendar.setTimeInMillis(timeFrom * 1000L);

      // Rolls to the previous month without touching the year and subtracts that month's days.
      // From 1 March, February has 28 days, so the result is 1 February. From 1 January, December
      // has 31 days, which lands on 1 December of the year before.
      calendar.roll(Calendar.MONTH, -1);
      timeFrom -= calendar.getActualMaximum(Calendar.DATE) * 86400;
    } else {
      timeFrom -= timeInterval;
    }
    reload();
  }

  /**
   * Moves forward one period and reloads.
   */
  public void goNext() {
    if (timeInterval == 2592000) {
      Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
      calendar.setTimeInMillis(timeFrom * 1000L);

      // Adds the current month's length, e.g. from 1 February (28 days) to 1 March.
      timeFrom += calendar.getActualMaximum(Calendar.DATE) * 86400;
    } else {
      timeFrom += timeInterval;
    }
    reload();
  }

  /**
   * Download tab list
   */
  private void downloadData() {
    // Every reload goes through this tab-list request. A progress dialog tagged 1 is shown and
    // stays up until onTaskCompleted or an error closes it.
    List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
    nameValuePair.add(new BasicNameValuePair("d", unit.getId().toString()));
    String url = RequestData.prepareUrl("/cnt/mobile/tabList", true);
    ProgressDialog
            .newInstance(this)
            .show(getFragmentManager(),
                    String.valueOf(1));
    // Request code 8 routes the reply to onDownloadDataListener and a retry to onTryAgain.
    executeRequestAsyncJsonArray(url, nameValuePair, 8, false);
  }

  @Override
  public void onDownloadDataListener(Object data, HttpResponse response, int requestCode) {
    super.onDownloadDataListener(data, response, requestCode);
    if (requestCode == 8) {
      // Only one TripTask runs at a time; a pending one is cancelled before a new one starts with
      // the fresh tab JSON.
      if (tripTask != null) {
        tripTask.cancel(true);
        tripTask = null;
      }
      tripTask = new TripTask(this, (JSONArray) data);
      tripTask.execute();
    } else if (requestCode == 7) {
      reload();
    }
  }

  @Override
  public void dialogOnBtnClickListener(int code, DialogFragment dialog, int button) {
    switch (code) {
      // Load-error dialog: its positive button retries the whole load.
      case 2:
        dialog.dismiss();
        if (button == Dialog.BUTTON_POSITIVE) {
          downloadData();
        }
        break;
      case 13:
        dialog.dismiss();
        break;

      case 19: {
        if (button == Dialog.BUTTON_POSITIVE) {

          // The record was stored in the activity's intent before the confirm dialog opened (see
          // dialog 25, buttons 2 and 4).
          DayRecord dayRecord = (DayRecord) getActivity().getIntent().getExtras().get("delete_day_record");

          NameValuePair names[] = new NameValuePair[3];

          names[0] = new BasicNameValuePair("d", unit.getId().toString());
          String m = "";
          String n = "";
          // Type 3 records carry a RecordFueling and type 4 a RecordExpense; they are sent as "2"
          // and "3". Any other type sends empty values.
          if (dayRecord.getType() == 3) {
            m = "2";
            n = ((RecordFueling) dayRecord.getObject()).getId().toString();
          } else if (dayRecord.getType() == 4) {
            m = "3";
            n = ((RecordExpense) dayRecord.getObject()).getId().toString();
          }
          names[1] = new BasicNameValuePair("m", m);
          names[2] = new BasicNameValuePair("n", n);

          // Stored in the field so a failed delete can be retried with the same parameters.
          this.names = names;
          delteItem();
        }
        dialog.dismiss();
        break;
      }
      case 25:{
        dialog.dismiss();
        Bundle bundle;
        // The button is the code of the chosen MenuItem from getOptions: 0 show on map, 1 expense,
        // 3 fueling, 5 trip detail, 2 and 4 delete.
        switch (button) {
          case 0:
            // The record is marked selected and shown alone on the map matching the current tab.
            switch (selectedRecord.getType()) {
              case 1:
              case 8:
                selectedRecord.setSelected(true);
                showSelectedTrip(selectedRecord);
                break;
              case 2:
                selectedRecord.getObject();
                selectedRecord.setSelected(true);
                showSelectedTrip(selectedRecord);
                break;
              case 6:
                selectedRecord.setSelected(true);
                showSelectedTrip(selectedRecord);
                break;
              case 7:
                selectedRecord.setSelected(true);
                showSelectedTrip(selectedRecord);
                break;
            }
        break;
          case 1:
              // Result code 0 means onActivityResult only reacts to RESULT_OK, which reloads the
              // list.
              bundle = new Bundle();
              bundle.putParcelable("day_record", selectedRecord);
              Intent expenseAddActivity = new Intent(getActivity(), ExpenseActivity.class);
              expenseAddActivity.putExtras(bundle);

              AppState.startActivityForResult(this, expenseAddActivity, 0);
          break;
          case 3:
            bundle = new Bundle();
            bundle.putParcelable("day_record", selectedRecord);
            Intent fuelingAddActivity = new Intent(getActivity(), FuelingActivity.class);
            fuelingAddActivity.putExtras(bundle);

            AppState.startActivityForResult(this, fuelingAddActivity, 0);
            break;
          case 5:
            bundle = new Bundle();
            bundle.putParcelable("day_record", selectedRecord);
            Intent tripDetailActivity = new Intent(getActivity(), TripDetailActivity.class);
            tripDetailActivity.putExtras(bundle);
            AppState.startActivityForResult(this, tripDetailActivity, 0);
            break;
          case 2:
          case 4:
            // Stored in the activity's intent so dialog 19 can read it after confirmation.
            getActivity().getIntent().putExtra("delete_day_record", selectedRecord);
            ConfirmDialog.newInstance(19, getString(R.string.confirm_delete), this).show(getFragmentManager(), String.valueOf(19));
            break;
        default:
        }
        break;
      }
      case 30: {
        // The button is the tab index from the tab menu.
        dialog.dismiss();
        changeTab(button);
        break;
      }
      default:
        break;
    }
  }

  @Override
  public void dialogOnDateSetListener(int code, DialogFragment dialog, int year, int month, int day_of_month) {
    dialog.dismiss();
    // The Calendar keeps the current milliseconds because set() leaves that field alone. Dividing
    // by 1000 drops them, so timeFrom is the chosen date's GMT midnight.
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    calendar.set(year, month, day_of_month, 0, 0, 0);

    timeFrom = (int) (calendar.getTimeInMillis() / 1000);
    // A picked date always switches to a one-day view.
    timeInterval = 86400;

    downloadData();
  }

  /**
   * Parses each tab entry and keeps only those the Tab reports as known. The first kept tab
   * becomes current. prevTab is seeded only once, so graph tabs have a list tab to fall back to.
   */
  private void loadTabs(JSONArray data) {
    tabArrayList = new ArrayList<Tab>();
    try {
      int length = data.length();

      Tab tab;
      for (int i = 0; i < length; i++) {
        tab = new Tab(data.getJSONArray(i));
        if (tab.isKnown()) {
          tabArrayList.add(tab);
        }
      }
      currentTab = tabArrayList.isEmpty() ? null : tabArrayList.get(0);
      if (prevTab == null) {
        prevTab = currentTab;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Load data from server
   *
   * @return error code or -1 if no error occured
   */
  private int loadTripList() {
    // Runs on the TripTask background thread. It returns -1 on success, 2 on network or JSON
    // errors, and 15 on a server error.
    int range = 1;

    int error;
    try {
      // Calculate range in days for the selected interval
      Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
      calendar.setTimeInMillis(timeFrom * 1000L);

      Intent intent = null;
      Bundle bundle;

      // Day count for the request range. For a month it is the actual length of the month holding
      // timeFrom, e.g. 31 for January.
      if (timeInterval == 86400) {
        range = 1;
      } else if (timeInterval == 604800) {

        range = 7;
      } else if (timeInterval == 2592000) {

        range = calendar.getActualMaximum(Calendar.DATE);
      }

      // Types 5 to 7 build an intent for a graph screen; types 1 to 4 load day groups into list;
      // unknown types clear list.
      switch (currentTab.getType()) {
        case 7:
          // Intent start meter graph
          intent = new Intent(getActivity(), MeterGraphActivity.class);
          bundle = new Bundle();

          bundle.putInt("time.from", timeFrom);
          bundle.putBoolean("valid_position", valid);
          bundle.putInt("interval", timeInterval);
          bundle.putParcelable("tab", currentTab);
          intent.putExtras(bundle);
          break;
        case 6:
          // Intent start graph
          intent = new Intent(getActivity(), MeterGraphActivity.class);
          bundle = new Bundle();

          bundle.putInt("time.from", timeFrom);
          bundle.putBoolean("valid_position", valid);
          bundle.putInt("interval", timeInterval);
          bundle.putParcelable("tab", currentTab);
          intent.putExtras(bundle);
          break;
        case 5:
          // Intent start Speed Graph
          intent = new Intent(getActivity(), SpeedGraphActivity.class);
          bundle = new Bundle();

          bundle.putInt("time.from", timeFrom);
          bundle.putBoolean("valid_position", valid);
          bundle.putInt("interval", timeInterval);
          bundle.putString("title", currentTab.getDescription());
          intent.putExtras(bundle);
          break;
        case 2:
          // The end is inclusive: for a week, timeFrom 0 gives the range 0 to 604799.
          list = unit.loadTripList(timeFrom, timeFrom + 86400 * range - 1, valid, this);
          break;
        case 1:
          list = unit.loadTripList(timeFrom, timeFrom + 86400 * range - 1, this);
          break;
        case 3:
          list = unit.loadNoticeList(timeFrom, timeFrom + 86400 * range - 1, this);
          break;
        case 4:
          list = unit.loadInputList(timeFrom, timeFrom + 86400 * range - 1, currentTab.getObjectId(),this);
          break;
        default:
          list = null;
      }
      // After launching a graph, currentTab goes back to the last list tab, so the next reload
      // fetches list data again.
      if (intent != null) {
        AppState.startActivity(this, intent);
        currentTab = prevTab;
      } else {
        if (dayRecordAdapter == null) {
          dayRecordAdapter = new DayRecordItemAdapter(this,unit);
        }
        // Only tabs that produced list data become the fallback tab.
        prevTab = currentTab;
      }
      error = -1;
    } catch (IOException e) {
      error = 2;
      e.printStackTrace();
    } catch (JSONException e) {
      error = 2;
      e.printStackTrace();
    } catch (ServerErrorException e) {
      error = 15;
      e.printStackTrace();
    }
    return error;
  }

  private void changePrevButtonVisibility() {
    // The button is hidden once timeFrom is at or before one day before the license start. For
    // example, a start of 1000000 hides it at timeFrom 913600.
    if ((unit.getStartLicense() - 86400) < timeFrom) {
      // Show previous button
      rootView.findViewById(R.id.btnprevious).setVisibility(View.VISIBLE);
    } else {
      // Hide previous button
      rootView.findViewById(R.id.btnprevious).setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {

    android.view.MenuItem item;
    item = menu.findItem(R.id.showValid);
    if (item != null) {
      // The item offers the opposite mode of the current filter.
      item.setTitle(valid ? R.string.invalid_position : R.string.valid_position);
      item.setIcon(valid ? R.drawable.ic_menu_all_positions : R.drawable.ic_menu_valid_positions);
    }
    if (isAllSelected) {
      menu.findItem(R.id.selectAll).setTitle(getString(R.string.menu_item_un_select_all));
    } else {
      menu.findItem(R.id.selectAll).setTitle(getString(R.string.menu_item_select_all));
    }
    // Expand/Collapse All
    if (isAllExpanded) {
      menu.findItem(R.id.expandAll).setTitle(getString(R.string.menu_item_collapse_all));
    } else {
      menu.findItem(R.id.expandAll).setTitle(getString(R.string.menu_item_expand_all));
    }
    //Hide google map in case that unit has not permission
    android.view.MenuItem itemMap = menu.findItem(R.id.show_map).setVisible(unit.hasPermission(512));
    // Visible realtime if have permission
    android.view.MenuItem realtime = menu.findItem(R.id.realtime).setVisible(Configuration.getBoolean(this.getActivity(), "pref_permission_realtime", false));
    // In fullscreen, the map and realtime items are set to action 0, which keeps them in the
    // overflow menu instead of the action bar.
    if (Configuration.getBoolean(this.getActivity(), "pref_fullscreen", false)) {
      MenuItemCompat.setShowAsAction(itemMap, 0);
      MenuItemCompat.setShowAsAction(realtime, 0);
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    // Tracker and car units use different menu resources, and both are expected to hold the items
    // read in onPrepareOptionsMenu.
    if (unit.isTracker()) {
      inflater.inflate(R.menu.trip_tracker, menu);
    } else {
      inflater.inflate(R.menu.trip_car, menu);
    }
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private void updateMenu() {
    // invalidateOptionsMenu exists only from Honeycomb on; on older versions onPrepareOptionsMenu
    // runs again when the menu is opened.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      getActivity().invalidateOptionsMenu();
    }
  }

  private void showDatePicker() {
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    // Defaults the picker to today's GMT date, not to the shown period.
    calendar.setTimeInMillis(System.currentTimeMillis());
    int year = calendar.get(Calendar.YEAR);
    int month_of_year = calendar.get(Calendar.MONTH);
    int day_of_month = calendar.get(Calendar.DAY_OF_MONTH);

    DatePickerDialog.newInstance(8, year, month_of_year, day_of_month, this).show(getFragmentManager(), String.valueOf(8));
  }

  @Override
  public boolean onOptionsItemSelected(android.view.MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
      case R.id.setting:
        showSettingActivity();
        break;
      case R.id.show_map:
        showSelectedTrips();
        break;
      case R.id.realtime:
        ArrayList<Unit> unitsList = new ArrayList<Unit>();
        unitsList.add(unit);
        Bundle b = new Bundle();
        b.putParcelableArrayList("unit_list", unitsList);

        Intent intent = new Intent(getActivity(), MapRealtimeActivity.class);
        intent.putExtras(b);
        AppState.startActivity(this, intent);
        break;
      case R.id.changeDate:
        showDatePicker();
        break;
      case R.id.expandAll:
        // change expandable mode
        setExpandableListViewState(!isAllExpanded);
        break;
      case R.id.selectAll:
        selectAllRecordsInAllDays(!isAllSelected);
        break;
      case R.id.showValid:
        // Changing the filter reloads everything through the tab-list request.
        valid = !valid;
        downloadData();
        break;
      default:
        result = super.onOptionsItemSelected(item);
        break;
    }
    return result;
  }

  /**
   * Called from the adapter's checkbox. Only trip-like types 1, 2, 6, 7 and 8 can be selected.
   */
  public void onTripSelect(View v, int groupPosition, int childPosition) {
    CheckBox checkbox = (CheckBox) v;
    boolean isSelected;
    DayRecordList dayRecordList = (DayRecordList) dayRecordAdapter.getGroup(groupPosition);
    DayRecord dayRecord = (DayRecord) dayRecordAdapter.getChild(groupPosition, childPosition);

    switch (dayRecord.getType()) {
      case 1:
      case 2:
      case 6:
      case 7:
      case 8:
        dayRecord.setSelected(checkbox.isChecked());
        isSelected = true;
        // check All selected
        if (!dayRecord.isSelected()) {
          isSelected = false;
          //found another selected item
          int childCount = dayRecordAdapter.getChildrenCount(groupPosition);
          DayRecord tmpRecord;
          for (int i = 0; i < childCount; i++) {
            tmpRecord = (DayRecord) dayRecordAdapter.getChild(groupPosition, i);
            if (tmpRecord.isSelected()) {
              isSelected = true;
              break;
            }
          }
        }
        isAllSelected = isSelected;
        dayRecordList.setSelectedAll(isSelected);
        dayRecordAdapter.notifyDataSetChanged();
        break;
      default:
        // do nothing
        break;
    }
    updateMenu();
  }

  /**
   * Create list with all selected records
   */
  private ArrayList<DayRecord> getSelectedTrips() {
    ArrayList<DayRecord> tripList = new ArrayList<DayRecord>();

    // Collects checked trip-like records from every day group, in list order.
    for (DayRecordList dayRecordList : dayRecordAdapter.getData()) {
      for (DayRecord dayRecord : dayRecordList) {

        switch (dayRecord.getType()) {
          case 1:
          case 2:
          case 6:
          case 7:
          case 8:
            if (dayRecord.isSelected()) {
              tripList.add(dayRecord);
            }
            break;
        }
      }
    }
    return tripList;
  }

  /**
   * Show activity with all selected records
   */
  public void showSelectedTrips() {
    // Data is null until the first successful load.
    if (dayRecordAdapter.getData() == null) {
      // Nothing has loaded yet
      return;
    }
    ArrayList<DayRecord> list = getSelectedTrips();
    // Input tabs (4) go to the input map without a Play Services check. Notice tabs (3) pass the
    // records' notice objects. All other tabs pass the records and the position filter to the trip
    // map. An empty selection shows info dialog 13.
    switch (currentTab.getType()) {
      case 4:
        if (list.size() > 0) {
          Bundle b = new Bundle();
          b.putParcelableArrayList("trips", list);

          Intent intent = new Intent(getActivity(), InputMapActivity.class);
          intent.putExtras(b);
          AppState.startActivity(this, intent);
        } else {
          InfoDialog.newInstance(13, getString(R.string.trip_select_at_least_one), this).show(getFragmentManager(), String.valueOf(13));
        }
        break;
      case 3:
        if (list.size() > 0) {
          if(GooglePlayService.isAvailable(getActivity())) {
            ArrayList<BaseNotice> listPoints = new ArrayList<BaseNotice>();
            for (DayRecord dayRecord : list) {
              // Each selected record's object is cast to RecordNotice, so records on a notice tab
              // must carry notices.
              listPoints.add((RecordNotice) dayRecord.getObject());
            }
            Bundle b = new Bundle();
            b.putParcelableArrayList("notice.list", listPoints);

            Intent intent = new Intent(getActivity(), NoticeMapActivity.class);
            intent.putExtras(b);
            AppState.startActivity(this, intent);
          }

        } else {
          InfoDialog.newInstance(13, getString(R.string.trip_select_at_least_one), this).show(getFragmentManager(), String.valueOf(13));
        }
        break;
      default:
        if (list.size() > 0) {
          if(GooglePlayService.isAvailable(getActivity())) {
            Bundle b = new Bundle();
            b.putBoolean("valid_position", valid);
            b.putParcelableArrayList("trips", list);

            Intent intent = new Intent(getActivity(), MapTripActivity.class);
            intent.putExtras(b);
            AppState.startActivity(this, intent);
          }
        } else {
          InfoDialog.newInstance(13, getString(R.string.trip_select_at_least_one), this).show(getFragmentManager(), String.valueOf(13));
        }
    }
  }

  /**
   * Show activity with the given record
   */
  private void showSelectedTrip(DayRecord trip) {
    // Same routing as showSelectedTrips, but for the one record chosen from the record menu.
    ArrayList<DayRecord> list = new ArrayList<DayRecord>();
    list.add(trip);
    switch (currentTab.getType()) {
      case 4:
        if (list.size() > 0) {
          Bundle b = new Bundle();
          b.putParcelableArrayList("trips", list);

          Intent intent = new Intent(getActivity(), InputMapActivity.class);
          intent.putExtras(b);
          AppState.startActivity(this, intent);
        } else {
          InfoDialog.newInstance(13, getString(R.string.trip_select_at_least_one), this).show(getFragmentManager(), String.valueOf(13));
        }
        break;
      case 3:
        if (list.size() > 0) {
          if(GooglePlayService.isAvailable(getActivity())) {
            ArrayList<BaseNotice> listPoints = new ArrayList<BaseNotice>();
            listPoints.add((RecordNotice) trip.getObject());
            Bundle b = new Bundle();
            b.putParcelableArrayList("notice.list", listPoints);

            Intent intent = new Intent(getActivity(), NoticeMapActivity.class);
            intent.putExtras(b);
            AppState.startActivity(this, intent);
          }
        } else {
          InfoDialog.newInstance(13, getString(R.string.trip_select_at_least_one), this).show(getFragmentManager(), String.valueOf(13));
        }
        break;
      default:
        if (list.size() > 0) {
          if (GooglePlayService.isAvailable(getActivity())) {
            Bundle b = new Bundle();
            b.putBoolean("valid_position", valid);
            b.putParcelableArrayList("trips", list);

            Intent intent = new Intent(getActivity(), MapTripActivity.class);
            intent.putExtras(b);
            AppState.startActivity(this, intent);
          }
        } else {
          InfoDialog.newInstance(13, getString(R.string.trip_select_at_least_one), this).show(getFragmentManager(), String.valueOf(13));
        }
    }
  }

  /**
   * Start preferenceActivity
   */
  private void showSettingActivity() {
    Intent intent = new Intent(getActivity(), PreferencesTripActivity.class);
    AppState.startActivityForResult(this, intent, 7);
  }

  private void changeTab(int c) {
    // Indexes outside the list are ignored. The title changes only for list tabs 1 to 4, because
    // graph tabs open their own screen.
    if (c < tabArrayList.size()) {
      Tab tab = tabArrayList.get(c);
      currentTab = tab;
      switch (currentTab.getType()) {
        case 1:
          getActivity().setTitle(tab.getDescription());
          break;
        case 2:
          getActivity().setTitle(tab.getDescription());
          break;
        case 3:
          getActivity().setTitle(tab.getDescription());
          break;
        case 4:
          getActivity().setTitle(tab.getDescription());
          break;
      }
      if (tabArrayList == null) {
        reload();
      } else {
        if (tripTask != null) {
          tripTask.cancel(true);
          tripTask = null;
        }
        ProgressDialog.newInstance(this).show(getFragmentManager(), String.valueOf(1));
        // Null data is passed because tabArrayList is already set, so the task skips tab parsing
        // and only loads the new tab.
        tripTask = new TripTask(this, null);
        tripTask.execute();
      }
    }
  }

  /**
   * Reload data from server
   */
  private void reload() {
    downloadData();
  }

  private void onTaskCompleted() {
    // Runs on the main thread after a successful load: every day group is expanded and the
    // progress dialog is closed.
    tripTask = null;
    setExpandableListViewState(true);
    updateMenu();
    if (dayRecordAdapter.getData() == null || dayRecordAdapter.getData().isEmpty()) {
      // With no data, the select-all button inside the list view is hidden.
      listView.findViewById(R.id.selectAllButton).setVisibility(View.INVISIBLE);
    }
    myDismissDialog(1);
  }

  // Expand/Collapse All
  private void setExpandableListViewState(boolean b) {
    // The flag is recorded even when the list or adapter is not there yet, so the menu title stays
    // right.
    isAllExpanded = b;
    if (dayRecordAdapter != null && listView != null) {
      int count = dayRecordAdapter.getGroupCount();
      for (int i = 0; i < count; i++) {
        if (!b) {
          listView.collapseGroup(i);
        } else {
          listView.expandGroup(i);
        }
      }
    }
  }

  // Select/Unselect All
  private void selectAllRecordsInAllDays(boolean b) {
    int groupCount = dayRecordAdapter.getGroupCount();
    DayRecordList dayRecordList;
    DayRecord dayRecord;
    // Sets both the day-group flags and every child record, then redraws the list once.
    isAllSelected = b;
    for (int i = 0; i < groupCount; i++) {
      dayRecordList = (DayRecordList) dayRecordAdapter.getGroup(i);
      dayRecordList.setSelectedAll(b);
      int childCount = dayRecordAdapter.getChildrenCount(i);
      for (int j = 0; j < childCount; j++) {
        dayRecord = (DayRecord) dayRecordAdapter.getChild(i, j);
        dayRecord.setSelected(b);
      }
    }
    dayRecordAdapter.notifyDataSetChanged();
  }

  /**
   * Builds the record menu. The first group holds view, edit and delete actions, and a second
   * "add" group holds fueling and expense. Empty groups are dropped, so a record with no permitted
   * actions opens no menu.
   */
  private ArrayList<MenuItemGroup> getOptions(DayRecord dayRecord) {
    ArrayList<MenuItemGroup> list = new ArrayList<MenuItemGroup>();
    MenuItemGroup menuGroup = new MenuItemGroup();
    MenuItemGroup menuGroupAdd = new MenuItemGroup(getString(R.string.group_add));
    RecordCarTrip carTrip;
    switch (dayRecord.getType()) {
      case 8:
      case 1:
        carTrip = (RecordCarTrip) dayRecord.getObject();

        // Permission 512 gates map items for car trips (types 1, 8) and type 2, while types 6 and
        // 7 always get one.
        if (unit.hasPermission(512)) {
          // Show trip on map
          menuGroup.addItem(new MenuItem(R.drawable.menu_show_on_map, getString(R.string.show_trip), 0, true));
        }
        // Show trip detail
        menuGroup.addItem(new MenuItem(R.drawable.menu_trip_details, getString(R.string.show_trip_details), 5, true));

        // Fueling can be added only to a finished trip under permission 2048. Expenses need 16384.
        if (unit.hasPermission(2048)) {
          if (carTrip.isFinished()) {
            menuGroupAdd.addItem(new MenuItem(R.drawable.menu_fueling, getString(R.string.option_add_fueling), 3));
          }
        }

        if (unit.hasPermission(16384)) {
          //Add expense
          menuGroupAdd.addItem(new MenuItem(R.drawable.menu_expenses, getString(R.string.option_add_expense), 1));
        }
        break;

      case 2:
        if (unit.hasPermission(512)) {
          menuGroup.addItem(new MenuItem(R.drawable.menu_show_on_map, getString(R.string.show_trip), 0));
        }
        break;
      case 6:
        // show notice on the map
        menuGroup.addItem(new MenuItem(R.drawable.menu_show_on_map, getString(R.string.show_notice_on_map), 0));
        break;
      case 7:
        menuGroup.addItem(new MenuItem(R.drawable.menu_show_on_map, getString(R.string.show_trip), 0));
        break;
      // Expenses (4) and fuelings (3) are editable only on non-tracker units. Their edit and
      // delete codes (1/2 and 3/4) are what dialog 25 dispatches on.
      case 4:
        if (!unit.isTracker()) {

          if (unit.hasPermission(16384)) {
            menuGroup.addItem(new MenuItem(R.drawable.menu_add, getString(R.string.option_edit), 1, true));
            menuGroup.addItem(new MenuItem(R.drawable.menu_delete, getString(R.string.option_del), 2, true));
          }
        }
        break;
      case 3:
        if (!unit.isTracker()) {

          if (unit.hasPermission(2048)) {
            menuGroup.addItem(new MenuItem(R.drawable.menu_add, getString(R.string.option_edit), 3, true));
            menuGroup.addItem(new MenuItem(R.drawable.menu_delete, getString(R.string.option_del), 4, true));
          }
        }
        break;

    }

    if (menuGroup.size() > 0) {
      list.add(menuGroup);
    }
    if (menuGroupAdd.size() > 0) {
      list.add(menuGroupAdd);
    }

    return list;
  }

  @Override
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
    // Call choice option(general, edit, delete, show on map)
    selectedRecord = (DayRecord) dayRecordAdapter.getChild(groupPosition, childPosition);
    int type = selectedRecord.getType();
    // Type 5 records open the tracker event screen directly with the record's object.
    if (type == 5) {
      Bundle b = new Bundle();
      b.putParcelable("day_record", selectedRecord.getObject());
      Intent intent = new Intent(getActivity(), TrackerEventActivity.class);
      intent.putExtras(b);
      AppState.startActivityForResult(this, intent, 12451);
    } else {
      // Types 1000 and 1001 get no menu.
      if (type != 1001 && type != 1000) {
        ArrayList<MenuItemGroup> list = getOptions(selectedRecord);
        if (list.size() > 0) {
          MenuDialog.newInstance(25, list, this).show(getFragmentManager(), String.valueOf(25));
        }
      }
    }
    return true;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any successful child activity changes data, so everything reloads.
    if (resultCode == Activity.RESULT_OK) {
      // reload list because changed data
      reload();
    } else {
      // Settings (request 7) returning without OK may still change the display, so the adapter is
      // only asked to redraw.
      if (requestCode == 7 && dayRecordAdapter != null) {
        // Notice adapter about changes
        dayRecordAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public boolean onFail(int code) {
    // The progress dialog is closed before the base class handles the failure.
    myDismissDialog(1);
    return super.onFail(code);
  }

  @Override
  public void onTryAgain(int code) {
    // Retries the request that failed: 8 restarts the full load, and 7 resends the stored delete.
    switch (code) {
      case 8:
        downloadData();
        break;
      case 7:
        delteItem();
        break;
    }
  }

  @Override
  public void onDestroy() {
    // Closes the record menu, since its handler depends on selectedRecord, which is kept only in
    // this fragment instance.
    myDismissDialog(25);
    super.onDestroy();
  }

  /**
   * Method for sending a request to delete a fueling or an expense.
   */
  private void delteItem() {
    // Sends the parameters stored in names; its reply or retry arrives with request code 7.
    List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
    Collections.addAll(nameValuePair,names);

    String url = RequestData.prepareUrl("/cnt/mobile/delete", true);
    executeRequestAsyncJsonArray(url, nameValuePair, 7);
  }

  /**
   * Runs the tab parsing and the record loading off the main thread, then updates the adapter or
   * shows an error dialog.
   */
  private class TripTask extends AsyncTask<Void, Void, Boolean> {
    private int dialogToShow = -1;

    private JSONArray data;
    /**
     * Checked on completion so results are only applied while the fragment still has an activity.
     */
    private TripFragment fragment;

    public TripTask(TripFragment fragment, JSONArray data) {
      this.fragment = fragment;
      this.data = data;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
      // Tabs are parsed only on the first run; later runs keep the tab list and currentTab.
      if (tabArrayList == null) {
        loadTabs(data);
      }
      // With no known tab, the task reports 15, which shows the server-error dialog.
      dialogToShow = currentTab == null ? 15 : loadTripList();
      return (dialogToShow == -1);
    }

    @Override
    protected void onPostExecute(Boolean success) {
      if (success) {
        // list was filled in the background by loadTripList; a graph tab leaves it unchanged, so
        // the old data is shown again.
        dayRecordAdapter.setData(list);
        dayRecordAdapter.notifyDataSetChanged();
        notifyActivityTaskCompleted();
      } else {
        myDismissDialog(1);
        // Both errors show dialog 2, whose positive button restarts the load.
        switch (dialogToShow) {
          case 2:
            ConfirmDialog.newInstance(2, getString(R.string.error_occured_loading_title), getString(R.string.error_msg), TripFragment.this).show(getFragmentManager(), String.valueOf(2));
            break;
          case 15:
            ConfirmDialog.newInstance(2, getString(R.string.error_occured_on_server), getString(R.string.error_msg), TripFragment.this).show(getFragmentManager(), String.valueOf(2));
            break;
        }
      }
    }

    private void notifyActivityTaskCompleted() {
      // The activity may have gone away while the task ran; in that case the list is not expanded
      // and the menu is not updated.
      if (null != fragment && fragment.getActivity() != null) {
        // Activity alive
        fragment.onTaskCompleted();
      }
    }
  }

  /**
   * Task currently loading, or null; it is cleared in onTaskCompleted and replaced whenever a new
   * load starts.
   */
  private TripTask tripTask;

}
