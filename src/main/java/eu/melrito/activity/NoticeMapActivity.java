/*
 * Notice map screen; onCreate only sets the title and inflates activity_notice_map, so everything
 * it shows comes from that layout.
 */
package eu.melrito.activity;

import android.os.Bundle;

import cz.solledor.nil.BaseFragmentActivity;

import madis.track.R;

public class NoticeMapActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.show_notice_on_map);
		setContentView(R.layout.activity_notice_map);
	}
}
