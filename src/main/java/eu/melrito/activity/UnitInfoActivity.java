/*
 * Shows the unit info layout under the unit info title.
 */
package eu.melrito.activity;

import android.os.Bundle;

import cz.solledor.nil.BaseFragmentActivity;

import madis.track.R;

public class UnitInfoActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unit_info);
		
		setTitle(R.string.unit_info);
	}	
}
