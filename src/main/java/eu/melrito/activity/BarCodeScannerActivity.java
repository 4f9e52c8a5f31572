package eu.melrito.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cz.solledor.nil.BaseFragmentActivity;

import eu.melrito.fragments.TripDetailFragment;

import madis.track.R;

/**
 * Stand-in for the camera scanner (a device): the code is typed and returned as a scan would be,
 * with the request code as result code.
 */
public class BarCodeScannerActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.activity_bar_code);
		setContentView(R.layout.activity_bar_code);
		findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// The key BAR_CODE_TEXT must match what the caller reads; an empty field returns
				// an empty string.
				data.putExtra("BAR_CODE_TEXT", ((EditText) findViewById(R.id.code)).getText().toString());
				// The result code is not RESULT_OK, so a caller that checks for RESULT_OK would
				// ignore the scan.
				setResult(TripDetailFragment.REQUEST_CODE_BAR_CODE, data);
				finish();
			}
		});
	}
}
