/*
 * Shared base for the app's action-bar activities. It restores the current unit and group from the
 * launching intent or from saved state, publishes them to AppState, and styles the action bar on
 * each resume. It also builds an eight-entry navigation drawer whose positions drive
 * onNavigationDrawerItemSelected. Async downloads are added as fragments only while isAfterSave is
 * false; that flag is set in onSaveInstanceState and cleared in onResume. Logging out goes through
 * a confirm dialog with id 33, whose positive button clears login settings and restarts at the
 * auth screen.
 */
package cz.solledor.nil;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ListView;

import cz.solledor.nil.dialog.BaseDialog;

import eu.melrito.Listener.DownloadDataListener;
import eu.melrito.activity.AuthActivity;
import eu.melrito.activity.CalendarActivity;
import eu.melrito.activity.ContractsActivity;
import eu.melrito.activity.HomeActivity;
import eu.melrito.activity.HomeActivityTablet;
import eu.melrito.activity.MapRealtimeActivity;
import eu.melrito.activity.NotificationActivity;
import eu.melrito.activity.SettingActivity;
import eu.melrito.activity.TripActivity;
import eu.melrito.dialog.ConfirmDialog;
import eu.melrito.fragments.NavigationDrawerFragment;
import eu.melrito.model.Group;
import eu.melrito.model.NavigationDrawerItem;
import eu.melrito.model.unit.Unit;
import eu.melrito.service.RefreshNotificationService;
import eu.melrito.util.AppState;
import eu.melrito.util.Configuration;
import eu.melrito.util.LogIn;
import eu.melrito.util.WearUtil;
import eu.melrito.widget.NavigationDrawerAdapter;
import eu.shared.Util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import madis.track.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;

/**
 * Base activity.
 *
 */
public class BaseFragmentActivity extends ActionBarActivity implements BaseDialog.OnButtonClickListener,
		DownloadDataListener, NavigationDrawerFragment.NavigationDrawerCallbacks {
	/**
	 * Current unit and group, taken from the intent extras "unit" and "group" or from the saved
	 * keys "_unit" and "_group", and written back in onSaveInstanceState; both stay null when
	 * neither source holds them.
	 */
	protected Unit _unit;
	protected Group _group;
	protected FragmentManager fm;
	private NavigationDrawerAdapter nvAdapter;
	private boolean showUnitTitle = true;
	/**
	 * Set once setUpNavigationDrawer finds a drawer fragment; while it is false, the Up button
	 * finishes the activity itself.
	 */
	private boolean hasNavDrawer = false;

	/**
	 * True between onSaveInstanceState and the next onResume. executeRequestAsync skips work in
	 * that window because committing a fragment transaction after state is saved throws
	 * IllegalStateException.
	 */
	private boolean isAfterSave = false;

	/**
	 * Read at the end of onCreate and again in every onResume, so a subclass must call setIsDialog
	 * before super.onCreate for the bar to be hidden at creation.
	 */
	private boolean isDialog = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Přenastavení zapnutí obrazovky.
		ScreenUtil.setKeepScreenOn(this, Configuration.getBoolean(this, "pref_keep_screen_on", false));
		
		fm = getSupportFragmentManager();
		// Extras are read only on a fresh start; on recreation the saved bundle is used, so the
		// original intent does not overwrite a restored unit.
		if (getIntent() != null && getIntent().getExtras() != null && savedInstanceState == null) {
			Bundle extra = getIntent().getExtras();
			Class activityClass = this.getClass();
			// The comparison is by exact class, so a subclass of HomeActivity is not excluded and
			// will read the extras.
			if (!activityClass.equals(HomeActivity.class) && !activityClass.equals(HomeActivityTablet.class) && !activityClass.equals(AuthActivity.class)) {
				_unit = extra.getParcelable("unit");
				_group = extra.getParcelable("group");
			}
		} else if (savedInstanceState != null) {
			_group = savedInstanceState.getParcelable("_group");
			_unit = savedInstanceState.getParcelable("_unit");
		}
		// A group with an empty journey type list is kept in _group but not pushed to AppState.
		if (_group != null && _group.getJourneyTypeManager().getJourneyTypeList().size() > 0){
			AppState.setActualGroup(_group, false);
		}
		if (_unit != null) {
			AppState.setActualUnit(_unit);
		}
		// Schování akční lišty pokud dialog.
		if(isDialog){
			getSupportActionBar().hide();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isAfterSave = false;
		// Runs on every resume, so the drawer adapter is rebuilt and earlier active or visible
		// changes to its items are reset.
		setUpNavigationDrawer();
		supportInvalidateOptionsMenu();
		// Pokud není použit dialog.
		if(!isDialog){
			// kontrola plnoobrazovkového režimu
			if (Configuration.getBoolean(this, "pref_fullscreen", false) ) {
				getSupportActionBar().hide();
			} else {
				getSupportActionBar().show();
				getSupportActionBar().setTitle(getTitle());
				// The subtitle is only ever set here, never cleared, so turning showUnitTitle off
				// later leaves an earlier subtitle in place.
				if (_unit != null && showUnitTitle) {
					getSupportActionBar().setSubtitle(_unit.getTitle());
				}
			}
			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// With a drawer, the home item goes to the superclass. Without one, Up acts like back and
		// reports RESULT_CANCELED when the activity was started for a result.
		if(!hasNavDrawer) {
			switch (item.getItemId()) {
			case android.R.id.home:
				if (getCallingActivity() != null) {
					setResult(RESULT_CANCELED);
					finish();
				} else {
					finish();
				}
				overridePendingTransition(R.anim.animation_enter_out, R.anim.animation_leave_out);
				return true;
			default:
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	protected void myDismissDialog(int dialogId) {
		FragmentManager fm = getSupportFragmentManager();
		if(fm != null) {
			// Dialogs are found by their id used as a tag, matching the logout dialog shown with
			// tag "33". dismissAllowingStateLoss lets this run even after state is saved.
			DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(String.valueOf(dialogId));
			if(dialog != null) {
				dialog.dismissAllowingStateLoss();
			}
		}
	}
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		isAfterSave = true;
		if (_unit != null) {
			outState.putParcelable("_unit", _unit);
		}
		if (_group != null) {
			outState.putParcelable("_group", _group);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Each request becomes a FragmentDownloader tagged with its class name plus the id. Calls made
	 * after state is saved are dropped, not queued.
	 */
	public final void executeRequestAsync(String url, List<NameValuePair> values, int id) {
		if (!isAfterSave) {
			FragmentDownloader fragmentDownloader = FragmentDownloader.newInstance(url, values, id, true);
			getSupportFragmentManager().beginTransaction().add(fragmentDownloader, FragmentDownloader.class.getName() + String.valueOf(id))
					.commit();
		}
	}

	/**
	 * Default empty callbacks for downloads and date dialogs, for subclasses to override; onFail
	 * returns false here.
	 */
	@Override
	public void onDownloadDataListener(Object data, HttpResponse response, int id) {
	}

	@Override
	public boolean onFail(int id) {
		return false;
	}

	@Override
	public void onTryAgain(int id) {

	}

	@Override
	public void dialogOnDateSetListener(int dialogId, DialogFragment dialog, int year, int month, int day) {

	}

	private void setUpNavigationDrawer() {
		NavigationDrawerFragment mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(
				R.id.navigation_drawer);
		// nastaveni NavigationDrawer
		if (mNavigationDrawerFragment != null) {
			hasNavDrawer = true;
			mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawerLayout));

			// Entries are added in the order onNavigationDrawerItemSelected switches on: 0 home, 1
			// realtime, 2 trip, 3 calendar, 4 contracts, 5 notification, 6 settings, 7 logout.
			ListView listView = mNavigationDrawerFragment.getmDrawerListView();
			nvAdapter = new NavigationDrawerAdapter(this);
			nvAdapter.addItem(getString(R.string.activity_home));
			 // The realtime entry is always added, and only its visibility follows
			 // pref_permission_realtime, so the later positions never shift.
			 NavigationDrawerItem item = new NavigationDrawerItem();
			 item.setText(getString(R.string.activity_realtime));
			 item.setVisible(Configuration.getBoolean(this, "pref_permission_realtime",
			 false));
			 nvAdapter.addItem(item);
			nvAdapter.addItem(getString(R.string.activity_trip));
			nvAdapter.addItem(getString(R.string.calendar));
			nvAdapter.addItem(getString(R.string.contracts));
			nvAdapter.addItem(getString(R.string.notification));
			nvAdapter.addItem(getString(R.string.setting));
			nvAdapter.addItem(getString(R.string.logout));
			listView.setAdapter(nvAdapter);
		}
	}

	/**
	 * Position is an adapter index in the drawer order. This does nothing before a drawer exists,
	 * and the next onResume replaces the adapter.
	 */
	public void setNavigationDrawerItemActive(int position) {
		if (nvAdapter != null) {
			((NavigationDrawerItem) nvAdapter.getItem(position)).setActive(true);
			nvAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same indexing and reset rules as setNavigationDrawerItemActive.
	 */
	public void setNavigationDrawerItemVisible(int position, boolean visible) {
		if (nvAdapter != null) {
			((NavigationDrawerItem) nvAdapter.getItem(position)).setVisible(visible);
			nvAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		 switch (position) {
		case 0:
			Intent intent = new Intent(this, HomeActivity.class);
			// CLEAR_TOP returns to an existing home instance in the stack, and finish() also
			// removes this activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			AppState.startActivity(this, intent);
			finish();
			break;
		case 1:
			// The realtime map receives a one-element list holding the current unit under
			// "unit_list".
			ArrayList<Unit> unitsList = new ArrayList<>();
			unitsList.add(_unit);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("unit_list", unitsList);
			intent = new Intent(this, MapRealtimeActivity.class);
			intent.putExtras(bundle);
			 AppState.startActivity(this, intent);
			break;
		case 2:
			intent = new Intent(this, TripActivity.class);
			 AppState.startActivity(this, intent);
			break;
		case 3:
			intent = new Intent(this, CalendarActivity.class);
			 AppState.startActivity(this, intent);
			break;
		case 4:
			intent = new Intent(this, ContractsActivity.class);
			 AppState.startActivity(this, intent);
			break;
		case 5:
			intent = new Intent(this, NotificationActivity.class);
			 AppState.startActivity(this, intent);
			break;
		case 6:
			Intent settingsActivitySetting = new Intent(getApplicationContext(), SettingActivity.class);
			 AppState.startActivity(this, settingsActivitySetting);
			break;
		case 7:
			// 33 serves as both the dialog id and its fragment tag; the chosen button comes back
			// in dialogOnBtnClickListener.
			ConfirmDialog.newInstance(33, getString(R.string.logout_title), getString(R.string.logout_confirm), this).show(
					getSupportFragmentManager(), String.valueOf(33));
			break;
		default:
			break;
		}
	}
	@Override
	public void dialogOnBtnClickListener(int dialogId, DialogFragment dialog, int which) {
		switch (dialogId) {
		case 33:
			if (which == Dialog.BUTTON_POSITIVE) {
				// On confirm, the auth screen starts as a new cleared task, the login flag and
				// group settings are reset, wear data is cleared and the refresh alarm is
				// cancelled before this activity finishes.
				LogIn.logout(getBaseContext());
				Intent authActivitySetting = new Intent(getApplicationContext(), AuthActivity.class);
				authActivitySetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				AppState.startActivity(this, authActivitySetting);
				Configuration.set(this, "login.userislogged", false);
				Configuration.remove(this, "set.groupId");
				Configuration.remove(this, "set.can_change_group");
				WearUtil.clearUnitAndUnitNotificationList(this);
				cancelWearService();
				finish();				
			}
			// Runs for every button, so a negative answer also closes the dialog.
			dialog.dismissAllowingStateLoss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * onResume reads this value each time, but it hides the bar at creation only if set before
	 * super.onCreate.
	 */
	public void setIsDialog(boolean isDialog) {
		this.isDialog = isDialog;
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the same exit animation as the Up button.
		overridePendingTransition(R.anim.animation_enter_out, R.anim.animation_leave_out);
	}
	
	@Override
	public void onNavigationDrawerClose() {

	}
	
	
	/**
	 * Takes effect at the next onResume, where the subtitle is set.
	 */
	public void setShowUnitTitle(boolean show) {
		showUnitTitle = show;
	}
	
	private void cancelWearService() {
		Intent intent = new Intent(this, RefreshNotificationService.class);
		// The lookup finds the scheduled alarm only if the request code 0 and an equal intent
		// match those used when it was scheduled.
		PendingIntent pIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_NO_CREATE);
		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// No pending intent exists when the service was never scheduled.
		if (pIntent != null) {
			alarm.cancel(pIntent);
		}
	}

}
