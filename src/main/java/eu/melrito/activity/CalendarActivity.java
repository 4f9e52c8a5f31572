/*
 * Calendar screen that sets its title and layout and marks its navigation drawer entry.
 */
package eu.melrito.activity;

import android.os.Bundle;

import cz.solledor.nil.BaseFragmentActivity;

import madis.track.R;

public class CalendarActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.calendar);
		setContentView(R.layout.activity_calendar);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so the drawer highlight is right again after returning from another
		// screen.
		setNavigationDrawerItemActive(3);
	}
}
