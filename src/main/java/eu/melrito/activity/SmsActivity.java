package eu.melrito.activity;

import android.os.Bundle;

import cz.solledor.nil.BaseFragmentActivity;

import madis.track.R;

/**
 * The layout supplies everything shown; this only sets the title.
 */
public class SmsActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.unit_option_sms_localization);
		setContentView(R.layout.activity_sms);
	}
}
