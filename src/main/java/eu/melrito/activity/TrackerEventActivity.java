/*
 * Lists one day record's events for a unit. Both arrive as parcelable extras, "unit" and
 * "day_record".
 */
package eu.melrito.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import cz.solledor.nil.BaseFragmentActivity;

import eu.melrito.model.record.RecordTrackerEvents;
import eu.melrito.model.unit.Unit;
import eu.melrito.widget.TrackerEventAdapter;

import madis.track.R;

public class TrackerEventActivity extends BaseFragmentActivity {

	private Unit unit;
	private RecordTrackerEvents record;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_tracker_event);
		setTitle(R.string.activity_tracker_event);
		
		// Both values are read once here and reused on every resume.
		Bundle extras = getIntent().getExtras();
		
		unit = extras.getParcelable("unit");
		record = extras.getParcelable("day_record");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, including home, cancels and closes this screen before the base class
		// handles it.
		setResult(Activity.RESULT_CANCELED);
		finish();
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A fresh adapter is built on every resume from the record's events.
		TrackerEventAdapter adapter = new TrackerEventAdapter(this, unit, record.getEvents());
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
	}
}
