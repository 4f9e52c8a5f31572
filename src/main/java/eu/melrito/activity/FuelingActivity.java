/*
 * Fueling screen; onCreate only sets the title and inflates activity_fueling, so everything it
 * shows comes from that layout.
 */
package eu.melrito.activity;

import android.os.Bundle;

import cz.solledor.nil.BaseFragmentActivity;

import madis.track.R;

public class FuelingActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.activity_fueling);
		setContentView(R.layout.activity_fueling);
	}
}
