/*
 * Hosts the drawer ListView and toggles the drawer from the action bar's home item; the activity
 * supplies the DrawerLayout through setUp and hears selections and closes through the callbacks.
 */
package eu.melrito.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Drawer list of the screens; the action bar's home button opens and closes it, a click closes it
 * and hands the position to the activity.
 */
public class NavigationDrawerFragment extends Fragment {

	private NavigationDrawerCallbacks mCallbacks;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerListView;
	private View mFragmentContainerView;

	public interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);

		void onNavigationDrawerClose();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement NavigationDrawerCallbacks, or this cast throws
		// ClassCastException on attach.
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onOptionsItemSelected to receive the home item.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mDrawerListView = new ListView(getActivity());
		mDrawerListView.setBackgroundColor(Color.WHITE);
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The drawer closes and the close callback fires before the activity hears which
				// item was chosen.
				closeDrawer();
				mCallbacks.onNavigationDrawerItemSelected(position);
			}
		});
		return mDrawerListView;
	}

	/**
	 * No adapter is set in this class; the list is handed out here so its items can be supplied.
	 */
	public ListView getmDrawerListView() {
		return mDrawerListView;
	}

	/**
	 * Must run before the home item or a list click, since both use mDrawerLayout and
	 * mFragmentContainerView and would otherwise hit null.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (mDrawerLayout.isDrawerOpen(mFragmentContainerView)) {
				closeDrawer();
			} else {
				mDrawerLayout.openDrawer(mFragmentContainerView);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void closeDrawer() {
		mDrawerLayout.closeDrawer(mFragmentContainerView);
		// Every close started here notifies the activity; opening does not.
		mCallbacks.onNavigationDrawerClose();
	}
}
