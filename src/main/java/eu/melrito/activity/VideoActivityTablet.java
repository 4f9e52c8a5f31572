/*
 * Shows the video screen as a dialog-styled activity with its own title view and close button. It
 * enters with the dialog animation and closes with none.
 */
package eu.melrito.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cz.solledor.nil.BaseFragmentActivity;

import madis.track.R;

public class VideoActivityTablet extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets the entry animation for this launch, before the base class creates the window.
		overridePendingTransition(R.anim.animation_enter_dialog, 0);
		super.onCreate(savedInstanceState);
		setIsDialog(true);
		setContentView(R.layout.activity_video_tablet);
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.video));
		
		findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish() so the closing runs with no animation.
				overridePendingTransition(0, 0);
			}
		});
	}
}
