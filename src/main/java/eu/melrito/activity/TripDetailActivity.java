/*
 * Shows the trip detail layout and reports RESULT_OK to the caller when the user goes back.
 */
package eu.melrito.activity;

import android.app.Activity;
import android.os.Bundle;

import cz.solledor.nil.BaseFragmentActivity;

import madis.track.R;

public class TripDetailActivity extends BaseFragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.activity_trip_detail);
		setContentView(R.layout.activity_trip_detail);
	}
	
	@Override
	public void onBackPressed() {
		// The result is set before the back handling so it is in place when the activity finishes.
		setResult(Activity.RESULT_OK);
		super.onBackPressed();
		finish();
	}
}
