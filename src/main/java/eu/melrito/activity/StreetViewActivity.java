/*
 * Shows the street-view layout and reads the StreetView parcelable passed in the "streetview"
 * extra.
 */
package eu.melrito.activity;

import android.os.Bundle;

import cz.solledor.nil.BaseFragmentActivity;

import eu.melrito.model.StreetView;

import madis.track.R;

public class StreetViewActivity extends BaseFragmentActivity {

	StreetView streetView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_streetview);
		// Read only when the field is still unset.
		if(streetView == null){
			streetView = getIntent().getExtras().getParcelable("streetview");
		}

	}
}
