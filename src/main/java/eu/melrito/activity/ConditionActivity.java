package eu.melrito.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cz.solledor.nil.BaseFragmentActivity;

import eu.melrito.util.AppState;

import madis.track.R;

/**
 * Shows the conditions sent at login; accepting them opens the home screen, going back leaves the
 * user on the login screen.
 */
public class ConditionActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.activity_condition);
		setContentView(R.layout.activity_condition);
		((TextView) findViewById(R.id.condition)).setText(getIntent().getStringExtra("condition"));
		findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConditionActivity.this, HomeActivity.class);
				// CLEAR_TOP removes what lies above an existing HomeActivity in the task,
				// including the login screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				AppState.startActivity(ConditionActivity.this, intent);
				// Finishing here means going back from the home screen does not return to the
				// conditions.
				finish();
			}
		});
	}
}
