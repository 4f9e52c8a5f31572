package eu.melrito.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cz.solledor.nil.BaseFragmentActivity;

import madis.track.R;

/**
 * Picks a file for the group (extra "type" 1) or unit (2) with the id in extra "id" and shows its
 * name; the code has no call that uploads it.
 */
public class FileActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.option_add_file);
		setContentView(R.layout.activity_file);
		findViewById(R.id.choose_file).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any MIME type. Request code 1 is not checked on return, so every RESULT_OK
				// result updates the name.
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the name shown before unchanged.
		if (resultCode == RESULT_OK && data != null) {
			((TextView) findViewById(R.id.file)).setText(data.getData().getLastPathSegment());
		}
	}
}
