/*
 * Settings screen built from the preferences_auth XML; onCreate adds that resource once, after the
 * base class has set up the screen.
 */
package eu.melrito.activity;

import android.os.Bundle;

import cz.solledor.nil.BasePreferencesActivity;

import madis.track.R;

public class PreferencesAuthActivity extends BasePreferencesActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.setting);
		addPreferencesFromResource(R.xml.preferences_auth);
	}
}
