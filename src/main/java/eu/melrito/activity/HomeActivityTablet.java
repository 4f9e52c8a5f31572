package eu.melrito.activity;

import android.view.View;

import eu.melrito.fragments.HomeFragment;
import eu.melrito.fragments.RealtimeFragment;
import eu.melrito.model.unit.Unit;
import eu.melrito.widget.UnitItemAdapter;

import java.util.ArrayList;

import madis.track.R;

public class HomeActivityTablet extends HomeActivity implements HomeFragment.HomeFragmentListener {

	@Override
	protected int layout() {
		return R.layout.activity_home_tablet;
	}

	/**
	 * The realtime map beside the list shows the long-pressed unit only; a second long press on the
	 * same unit empties it, as the list drops the highlight.
	 */
	@Override
	public void onQuickRealtimeClick(View v, Unit unit, UnitItemAdapter unitAdapter) {
		RealtimeFragment realtime = (RealtimeFragment) fm.findFragmentById(R.id.realtime_fragment);
		// Read before clearing, because the loop below empties the shown units.
		boolean shown = realtime.getUnitList().containsKey(unit.getId());
		// Works on a copy so that removeUnit may change the map while the loop runs.
		for (Unit old : new ArrayList<Unit>(realtime.getUnitList().values())) {
			realtime.removeUnit(old);
		}
		// Only a unit that was not already shown is added and centred.
		if (!shown) {
			realtime.addUnit(unit);
			realtime.setCenterUnitId(unit.getId());
		}
		realtime.refresh();
	}
}
