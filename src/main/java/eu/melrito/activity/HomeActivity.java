package eu.melrito.activity;

import android.os.Bundle;

import cz.solledor.nil.BaseFragmentActivity;

import madis.track.R;

public class HomeActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.activity_home);
		setContentView(layout());
	}

	/**
	 * HomeActivityTablet overrides this to load its two-pane layout with the same lifecycle.
	 */
	protected int layout() {
		return R.layout.activity_home;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Drawer index 0 marks the home entry.
		setNavigationDrawerItemActive(0);
		// Trips, calendar and contracts open for the current unit, and the home screen has none.
		for (int i = 2; i <= 4; i++) {
			setNavigationDrawerItemVisible(i, false);
		}
	}
}
