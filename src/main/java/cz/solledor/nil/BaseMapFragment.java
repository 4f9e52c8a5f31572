/*
 * Base map fragment that inflates a container layout. On each start, when Google Play services are
 * available, it finds or places a MyGoogleMapFragment under a fixed tag in map_container and
 * registers itself as that fragment's MapLoadLister.
 */
package cz.solledor.nil;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.solledor.nil.util.GooglePlayService;

import eu.melrito.framework.MyGoogleMapFragment;

import madis.track.R;

/**
 * Base class for Map fragments.
 */
public abstract class BaseMapFragment extends BaseFragment implements MyGoogleMapFragment.MapLoadLister {

	protected MyGoogleMapFragment gMapFrag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_base_map, container, false);

		return rootView;
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		if (GooglePlayService.isAvailable(getActivity())) {
			FragmentManager fm = getFragmentManager();
			gMapFrag = (MyGoogleMapFragment) fm.findFragmentByTag("cz.solledor.nil.fragments.google.map.fragment");
			// A new map replaces the old one when none is found or the inherited _onCreate flag is
			// set; otherwise, when _onSaved is set, the existing map only gets this listener
			// again.
			if (gMapFrag == null || _onCreate) {
				gMapFrag = new MyGoogleMapFragment();
				gMapFrag.setMapLoadLister(this);
				fm.beginTransaction().replace(R.id.map_container, gMapFrag, "cz.solledor.nil.fragments.google.map.fragment")
						.commit();
			} else if (_onSaved) {
				gMapFrag.setMapLoadLister(this);
			}
		}
	}

	/**
	 * Empty by default; subclasses override it.
	 */
	public void onMapLoad() {

	}

}
