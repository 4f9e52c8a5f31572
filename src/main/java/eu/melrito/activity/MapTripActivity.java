/*
 * Trip map screen; onCreate only sets the title and inflates activity_map_trip, so everything it
 * shows comes from that layout.
 */
package eu.melrito.activity;

import android.os.Bundle;

import cz.solledor.nil.BaseFragmentActivity;

import madis.track.R;

public class MapTripActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.show_trip);
		setContentView(R.layout.activity_map_trip);
	}
}
