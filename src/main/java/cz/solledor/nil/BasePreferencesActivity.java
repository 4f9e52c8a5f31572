/*
 * Preference screen base that applies the pref_keep_screen_on setting, off by default, to the
 * window on creation.
 */
package cz.solledor.nil;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import eu.melrito.util.Configuration;
import eu.shared.Util.ScreenUtil;

/**
 * Zajištuje samotné nastavení vzhledu aktivity.
 */
public class BasePreferencesActivity extends PreferenceActivity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Nastavení zapnutí obrazovky.
		ScreenUtil.setKeepScreenOn(this, Configuration.getBoolean(this, "pref_keep_screen_on", false));
	}
}
