/*
 * Screen for the action buttons: it sets the title and inflates its layout, leaving all behaviour
 * to that layout and the base activity.
 */
package eu.melrito.activity;

import android.os.Bundle;

import cz.solledor.nil.BaseFragmentActivity;

import madis.track.R;

public class ActionButtonActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.option_action_buttons);
		setContentView(R.layout.activity_action_button);
	}
}
