/*
 * Realtime map screen: sets title and layout once and marks drawer item 1 active on each resume,
 * after the base class's onResume has run, so returning here restores the highlight.
 */
package eu.melrito.activity;

import android.os.Bundle;

import cz.solledor.nil.BaseFragmentActivity;

import madis.track.R;

public class MapRealtimeActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.activity_realtime);
		setContentView(R.layout.activity_map_realtime);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setNavigationDrawerItemActive(1);
	}
}
