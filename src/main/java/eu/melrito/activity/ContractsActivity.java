/*
 * Contracts screen: sets its title and layout once, then marks navigation drawer item 4 active on
 * every resume, so the highlight comes back after returning from another screen.
 */
package eu.melrito.activity;

import android.os.Bundle;

import cz.solledor.nil.BaseFragmentActivity;

import madis.track.R;

public class ContractsActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.contracts);
		setContentView(R.layout.activity_contracts);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setNavigationDrawerItemActive(4);
	}
}
