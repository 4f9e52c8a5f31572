package eu.melrito.fragments;

import com.google.android.m4b.maps.model.BitmapDescriptorFactory;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.MarkerOptions;

import cz.solledor.nil.BaseMapFragment;

import eu.melrito.BaseNotice;
import eu.melrito.framework.MyGoogleMapFragment;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.Formater;

import java.util.ArrayList;

/**
 * Markers of the notices passed in "notice.list", each with its place and time; the map is
 * centred on all of them.
 */
public class NoticeMapFragment extends BaseMapFragment {

	/**
	 * Guards against drawing the markers twice when the map loads again.
	 */
	private boolean drawn = false;

	@Override
	public void onMapLoad() {
		super.onMapLoad();
		// The map fragment is kept, so its markers stay; later loads draw nothing new.
		if (drawn) {
			return;
		}
		drawn = true;
		// The unit gives every marker its title and the time zone for its snippet time.
		Unit unit = getActivity().getIntent().getParcelableExtra("unit");
		ArrayList<BaseNotice> notices = getActivity().getIntent().getParcelableArrayListExtra("notice.list");
		final ArrayList<LatLng> points = new ArrayList<LatLng>();
		for (BaseNotice notice : notices) {
			LatLng position = new LatLng(notice.getLat(), notice.getLng());
			points.add(position);
			// Anchor 0.5/0.5 puts the icon's centre on the point. The snippet joins place and time
			// with "<br>", and the time is shown in the unit's time zone, not the device's.
			gMapFrag.addMarker(new MarkerOptions().position(position).title(unit.getTitle()).anchor(0.5f, 0.5f)
					.snippet(notice.getPosition() + "<br>"
							+ Formater.time(notice.getTime(), Formater.getFormat(getActivity(), Formater.DATE_TIME), unit.getSetting().timezone))
					.icon(BitmapDescriptorFactory.fromResource(notice.getIcon())));
		}
		// A single CenterAble supplies every notice point, so the map fits all markers.
		ArrayList<MyGoogleMapFragment.CenterAble> centerAbles = new ArrayList<MyGoogleMapFragment.CenterAble>();
		centerAbles.add(new MyGoogleMapFragment.CenterAble() {

			@Override
			public ArrayList<LatLng> getPointsToCenterMap() {
				return points;
			}
		});
		gMapFrag.centerMap(centerAbles);
	}
}
