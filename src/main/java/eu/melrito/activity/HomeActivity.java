package eu.melrito.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cz.solledor.nil.BaseFragmentActivity;

import eu.melrito.fragments.HomeFragment;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.AppState;
import eu.melrito.widget.UnitItemAdapter;

import java.util.ArrayList;

import madis.track.R;

public class HomeActivity extends BaseFragmentActivity implements HomeFragment.HomeFragmentListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.activity_home);
		setContentView(layout());
	}

	protected int layout() {
		return R.layout.activity_home;
	}

	@Override
	protected void onResume() {
		super.onResume();
		setNavigationDrawerItemActive(0);
	}

	/**
	 * On a phone there is no map beside the list, so the long-pressed unit opens in the realtime
	 * map and its row is not left highlighted.
	 */
	@Override
	public void onQuickRealtimeClick(View v, Unit unit, UnitItemAdapter unitAdapter) {
		unitAdapter.setQuickRtId(-1);
		ArrayList<Unit> unitList = new ArrayList<Unit>();
		unitList.add(unit);
		Intent intent = new Intent(this, MapRealtimeActivity.class);
		intent.putParcelableArrayListExtra("unit_list", unitList);
		AppState.startActivity(this, intent);
	}
}
