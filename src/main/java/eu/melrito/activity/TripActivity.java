package eu.melrito.activity;

import android.os.Bundle;

import cz.solledor.nil.BaseFragmentActivity;

import madis.track.R;

public class TripActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.activity_trip);
		setContentView(R.layout.activity_trip);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Drawer index 2; HomeActivity hides it on the home screen.
		setNavigationDrawerItemActive(2);
	}
}
