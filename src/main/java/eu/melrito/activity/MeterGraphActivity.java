/*
 * Meter graph screen: it only inflates activity_meter_graph and, unlike most sibling screens, sets
 * no title of its own.
 */
package eu.melrito.activity;

import android.os.Bundle;

import cz.solledor.nil.BaseFragmentActivity;

import madis.track.R;

public class MeterGraphActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meter_graph);
	}
}
